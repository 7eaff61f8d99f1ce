/*
 * Confirm-button handler for ApplyDataBaseActivity that dismisses the dialog first. It then either
 * sends the user back to fix an invalid email, or saves the form data, clears the step-two flag
 * through AppConfig and finishes the activity.
 */
package com.ralbemex.credit;

import android.app.Service;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.ralbemex.util.AppConfig;

class EmailConfirmListener implements DialogInterface.OnClickListener {
    final ApplyDataBaseActivity activity;

    EmailConfirmListener(ApplyDataBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // An empty email passes. Only non-empty text that fails the pattern keeps the user here
        // with the keyboard shown on the field.
        if (!activity.emailInput.getText().toString().equals("")
                && !activity.emailPattern.matcher(activity.emailInput.getText().toString())
                .matches()) {
            activity.showToast("邮箱格式不正确");
            activity.emailInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.emailInput.getContext()
                    .getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.emailInput, 0);
        } else {
            activity.saveData();
            // The flag is cleared only on the save path, never when the email is rejected.
            AppConfig.getInstance(activity).setStep2OneOver(false);
            activity.finish();
        }

    }
}
