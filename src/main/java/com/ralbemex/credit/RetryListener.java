package com.ralbemex.credit;

import android.content.DialogInterface;

/**
 * "重新获取" on the answer-timeout dialog: closes the dialog and fetches a fresh set of questions.
 */
class RetryListener implements DialogInterface.OnClickListener {

    final CreditInfoAuthenticationActivity activity;

    RetryListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.fetchQuestions("");
    }
}
