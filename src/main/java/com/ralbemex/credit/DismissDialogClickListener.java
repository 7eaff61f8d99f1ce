/*
 * Dialog button handler that only dismisses the dialog. It leaves the WebActivity it holds
 * untouched.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    DismissDialogClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
