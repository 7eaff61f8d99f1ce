/*
 * Dialog button handler that dismisses the dialog first and then finishes
 * CreditInfoAuthenticationActivity, so the dialog is closed before the activity ends.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final CreditInfoAuthenticationActivity activity;

    DismissAndFinishListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
