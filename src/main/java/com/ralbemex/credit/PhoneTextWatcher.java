package com.ralbemex.credit;

import android.text.Editable;

/**
 * Checks the phone field of the reset-password page as it is edited: a number that does not fit
 * phonePattern shows the hint in the check tip, a fitting one (or an empty field) hides it.
 */
class PhoneTextWatcher extends AfterTextWatcher {

    final CreditInfoResetPwdActivity activity;

    PhoneTextWatcher(CreditInfoResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = s.toString().trim();
        boolean wrong = phone.length() > 0 && !activity.phonePattern.matcher(phone).matches();
        CreditInfoFormActivity.checkTip(activity.checkTipView, wrong ? "请输入正确的手机号码" : null);
    }
}
