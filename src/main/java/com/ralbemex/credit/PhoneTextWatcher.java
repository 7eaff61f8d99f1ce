package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Checks the phone field of the reset-password page as it is edited: a number that does not fit
 * phonePattern shows the hint in the check tip, a fitting one (or an empty field) hides it.
 */
class PhoneTextWatcher implements TextWatcher {

    final CreditInfoResetPwdActivity activity;

    PhoneTextWatcher(CreditInfoResetPwdActivity activity) {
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
        String phone = s.toString().trim();
        if (phone.length() > 0 && !activity.phonePattern.matcher(phone).matches()) {
            activity.checkTipView.setVisibility(View.VISIBLE);
            activity.checkTipView.setText("请输入正确的手机号码");
        } else {
            activity.checkTipView.setVisibility(View.INVISIBLE);
        }
    }
}
