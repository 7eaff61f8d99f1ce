/*
 * Dialog button listener for the verification-commit screen; its click only closes the dialog it
 * is attached to.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class VerificationDismissClickListener implements DialogInterface.OnClickListener {
    final ApplyDataVerificationCommitActivity activity;

    VerificationDismissClickListener(ApplyDataVerificationCommitActivity owner) {
        this.activity = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
