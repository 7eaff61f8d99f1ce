/*
 * Dialog button handler that closes the dialog and then opens the update URL with openUrl's second
 * argument set to false. UpdateConfirmListener opens the same URL with true and does not dismiss
 * the dialog itself.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.data.AppVersion;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    final AppVersion appVersion;

    UpdateCancelListener(MainActivity mainActivity, AppVersion appVersion) {
        this.mainActivity = mainActivity;
        this.appVersion = appVersion;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        String upgradeUrl = appVersion.getUrl();
        mainActivity.openUrl(upgradeUrl, false);
    }
}
