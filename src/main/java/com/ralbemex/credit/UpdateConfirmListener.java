/*
 * Opens the update URL from the given AppVersion through the main activity, with the second
 * argument set to true. Unlike UpdateCancelListener, it does not dismiss the dialog itself.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.data.AppVersion;

/**
 * 提示是否执行更新的事件处理
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    final AppVersion appVersion;

    UpdateConfirmListener(MainActivity mainActivity, AppVersion appVersion) {
        this.mainActivity = mainActivity;
        this.appVersion = appVersion;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String upgradeUrl = appVersion.getUrl();
        mainActivity.openUrl(upgradeUrl, true);
    }
}
