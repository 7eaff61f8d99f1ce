/*
 * Calls the activity's onFocusLost each time the watched view loses focus; gaining focus does
 * nothing.
 */
package com.ralbemex.credit;

import android.view.View;

class RegisterSecondFocusListener implements View.OnFocusChangeListener {
    final CreditInfoRegisterSecondActivity activity;

    RegisterSecondFocusListener(CreditInfoRegisterSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // 失去焦点
            activity.onFocusLost();
        }
    }
}
