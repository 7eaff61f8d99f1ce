package com.ralbemex.credit;

import android.content.DialogInterface;

/**
 * "放弃答题" on the answer-timeout dialog: closes the dialog and leaves the question screen.
 */
class AbandonListener implements DialogInterface.OnClickListener {

    final CreditInfoAuthenticationActivity activity;

    AbandonListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
