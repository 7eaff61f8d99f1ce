/*
 * Dialog button handler that dismisses the dialog first and then finishes
 * SuperMarketPhotoViewActivity, closing the screen.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class SuperMarketCloseListener implements DialogInterface.OnClickListener {
    final SuperMarketPhotoViewActivity activity;

    SuperMarketCloseListener(SuperMarketPhotoViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
