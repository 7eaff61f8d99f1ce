/*
 * Dialog button handler that makes the activity fetch its questions again with an empty string as
 * the argument, then closes the dialog.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ClearInputDialogListener implements DialogInterface.OnClickListener {
    final CreditInfoAuthenticationActivity activity;

    ClearInputDialogListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.fetchQuestions("");
        dialog.dismiss();
    }
}
