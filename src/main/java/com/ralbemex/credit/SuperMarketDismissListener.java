/*
 * Dialog button handler that only closes the dialog and leaves SuperMarketPhotoViewActivity
 * running, unlike the close listener, which also finishes it.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class SuperMarketDismissListener implements DialogInterface.OnClickListener {
    final SuperMarketPhotoViewActivity activity;

    SuperMarketDismissListener(SuperMarketPhotoViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
