/*
 * Receives the messages that ActivationWayDetailCallback posts, on this handler's thread. It first
 * closes any progress dialog. It then lets the activity show the loaded list for 1048581, or its
 * empty or error state for 1048576. Any other code only closes the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ActivationWayDetailHandler extends Handler {
    final OcActivationWayDetailActivity activationWayDetailActivity;

    ActivationWayDetailHandler(OcActivationWayDetailActivity activationWayDetailActivity) {
        this.activationWayDetailActivity = activationWayDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activationWayDetailActivity.progressDialog != null) {
            activationWayDetailActivity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048581:
                activationWayDetailActivity.onDetailLoaded(msg);
                break;
            case 1048576:
                activationWayDetailActivity.showEmptyOrError();
                break;
        }
    }
}
