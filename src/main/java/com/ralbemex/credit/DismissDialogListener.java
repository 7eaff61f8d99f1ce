/*
 * Button handler for EmailImportFragment dialogs; it closes the dialog whose button was pressed
 * and does nothing else.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final EmailImportFragment fragment;

    DismissDialogListener(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
