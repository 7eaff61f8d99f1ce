/*
 * Handles messages posted to MainActivity. One message stores a supplement list in a static field
 * of OpenCardExclusiveListActivity, and the other runs the upgrade steps for a received app
 * version.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.AppVersion;

import java.util.ArrayList;

class MainActivityHandler extends Handler {
    final MainActivity mainActivity;

    MainActivityHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 1048582:
                // The cast is unchecked, so the reference the sender attached is stored as it is.
                OpenCardExclusiveListActivity.supplementData = (ArrayList) msg.obj;
                break;
            case 1048592:
                AppVersion appVersion = (AppVersion) msg.obj;
                mainActivity.saveUpgradeInfo(appVersion);
                mainActivity.showUpgradeDialog(appVersion);
                mainActivity.checkUpgrade();
                break;
        }
    }
}
