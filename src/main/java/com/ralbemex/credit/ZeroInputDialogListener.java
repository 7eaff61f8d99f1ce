/*
 * Dialog button handler that makes the activity fetch its questions again with the argument "0",
 * then closes the dialog. ClearInputDialogListener does the same with an empty string.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ZeroInputDialogListener implements DialogInterface.OnClickListener {
    final CreditInfoAuthenticationActivity activity;

    ZeroInputDialogListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.fetchQuestions("0");
        dialog.dismiss();
    }
}
