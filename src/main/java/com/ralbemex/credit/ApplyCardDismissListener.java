/*
 * Dialog button handler that closes its dialog whichever button was pressed, and keeps the
 * activity it was built with on the instance.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ApplyCardDismissListener implements DialogInterface.OnClickListener{

    final ApplyCardInformationActivity activity;

    ApplyCardDismissListener(ApplyCardInformationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
