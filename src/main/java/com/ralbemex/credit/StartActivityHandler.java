/*
 * Dismisses any progress dialog for every message. It then shows the empty or error state on
 * 1048576 or passes the message to handleBanks on 1201; any other code only closes the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class StartActivityHandler extends Handler {

    final OcStartActivity activity;

    StartActivityHandler(OcStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                activity.showEmptyOrError();
                break;
            case 1201:
                activity.handleBanks(msg);
                break;
        }
    }

}
