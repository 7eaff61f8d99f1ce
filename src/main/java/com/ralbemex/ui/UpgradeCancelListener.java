/*
 * Forwards a tap on the upgrade dialog's cancel view to the builder's negative listener, passing
 * the dialog and BUTTON_NEGATIVE; it does not dismiss the dialog itself.
 */
package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

class UpgradeCancelListener implements View.OnClickListener {
    final UpgradeDialog.Builder builder;
    final UpgradeDialog dialog;

    UpgradeCancelListener(UpgradeDialog.Builder builder, UpgradeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
