package com.ralbemex.credit;

import android.text.Editable;

/**
 * Watches the SMS code field of the verification page. submitting becomes true once the server has
 * sent the code; typing a code before that only earns a hint to request one first.
 */
class CodeInputWatcher extends AfterTextWatcher {

    final ApplyDataVerificationCommitActivity activity;

    CodeInputWatcher(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0 && !activity.submitting) {
            activity.showToast("请先获取验证码");
        }
    }
}
