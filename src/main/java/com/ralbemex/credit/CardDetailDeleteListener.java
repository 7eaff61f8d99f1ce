/*
 * On click, asks the activity to delete the card and then closes the dialog. The delete call
 * always comes before the dismissal.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class CardDetailDeleteListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    CardDetailDeleteListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteCard();
        dialog.dismiss();
    }
}
