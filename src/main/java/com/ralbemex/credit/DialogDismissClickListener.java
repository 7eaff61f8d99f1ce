/*
 * Dialog button listener for the feedback screen; its click closes the dialog and does nothing
 * else.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final ApplyDataFeedBackActivity activity;

    DialogDismissClickListener(ApplyDataFeedBackActivity owner) {
        this.activity = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
