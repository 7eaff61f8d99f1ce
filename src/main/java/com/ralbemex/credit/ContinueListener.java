package com.ralbemex.credit;

import android.content.DialogInterface;

/**
 * "继续申请" on the product-exists dialog: closes the dialog and asks for the questions again with
 * iskeep set, so the server goes on although the existing product is not kept. Like the other
 * iskeep flags of this app, "1" means "do not keep".
 */
class ContinueListener implements DialogInterface.OnClickListener {

    final CreditInfoAuthenticationActivity activity;

    ContinueListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.fetchQuestions("1");
    }
}
