/*
 * Close button of the auth dialog: dismisses any progress dialog, closes authDialog, and makes
 * getCodeButton clickable again. authDialog must be non-null when this runs.
 */
package com.ralbemex.credit;

import android.view.View;

class AuthDialogCloseClickListener implements View.OnClickListener {
    final ApplyDataVerificationCommitActivity activity;

    AuthDialogCloseClickListener(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.authDialog.dismiss();
        activity.getCodeButton.setClickable(true);
    }
}
