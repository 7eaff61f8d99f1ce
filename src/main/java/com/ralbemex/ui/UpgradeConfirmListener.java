/*
 * Forwards a tap on the upgrade dialog's confirm image to the builder's positive listener, passing
 * the dialog and BUTTON_POSITIVE; it does not dismiss the dialog itself.
 */
package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

class UpgradeConfirmListener implements View.OnClickListener {
    final UpgradeDialog.Builder builder;
    final UpgradeDialog dialog;

    UpgradeConfirmListener(UpgradeDialog.Builder builder, UpgradeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
