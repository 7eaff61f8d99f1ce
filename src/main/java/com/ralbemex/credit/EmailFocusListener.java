/*
 * Shows a format-error toast when the email field loses focus with non-empty text that does not
 * match the activity's emailPattern. It does not move focus back or block further input.
 */
package com.ralbemex.credit;

import android.view.View;

class EmailFocusListener implements View.OnFocusChangeListener {
    final ApplyDataBaseActivity activity;

    EmailFocusListener(ApplyDataBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !activity.emailInput.getText().toString().equals("")) {
            if (!activity.emailPattern.matcher(activity.emailInput.getText().toString()).matches()) {
                activity.showToast("邮箱格式不正确");
            }
        }
    }
}
