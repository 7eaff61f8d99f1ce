/*
 * Closes the dialog whose button was clicked, whatever the button. The click touches only the
 * dialog, not the stored activity.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class AppStoreBankDialogListener implements DialogInterface.OnClickListener {

    final AppStoreBankActivity activity;

    AppStoreBankDialogListener(AppStoreBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
