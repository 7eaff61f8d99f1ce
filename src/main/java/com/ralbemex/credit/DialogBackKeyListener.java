/*
 * Makes the get-code button clickable again when Back is pressed in a dialog; returning false
 * leaves the key event unconsumed, so the dialog still handles Back itself.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    final ApplyDataVerificationCommitActivity activity;

    DialogBackKeyListener(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.getCodeButton.setClickable(true);
        }
        return false;
    }
}
