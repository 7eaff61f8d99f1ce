/*
 * Closes the dialog when the button is pressed, with no other action.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
    private final FragmentMain main;

    MainDialogDismissListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
