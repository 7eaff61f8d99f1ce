package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the SMS code field of the verification page. submitting becomes true once the server has
 * sent the code; typing a code before that only earns a hint to request one first.
 */
class CodeInputWatcher implements TextWatcher {

    final ApplyDataVerificationCommitActivity activity;

    CodeInputWatcher(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0 && !activity.submitting) {
            activity.showToast("请先获取验证码");
        }
    }
}
