/*
 * Dismisses the dialog on click and does nothing else, so this button closes the prompt and the
 * card stays as it is.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class CardDetailCancelListener implements DialogInterface.OnClickListener {

    final CardDetailActivity activity;

    CardDetailCancelListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
