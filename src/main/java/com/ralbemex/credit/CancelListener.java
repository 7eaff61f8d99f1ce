package com.ralbemex.credit;

import android.content.DialogInterface;

/**
 * "放弃申请" on the product-exists dialog: closes the dialog and leaves the question screen, so the
 * existing product stays as it is.
 */
class CancelListener implements DialogInterface.OnClickListener {

    final CreditInfoAuthenticationActivity activity;

    CancelListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
