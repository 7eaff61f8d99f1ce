/*
 * Dispatches ActivationWaysCallback's results. Each message first dismisses the activity's
 * progress dialog when one exists. Then 1048581 hands the message carrying the parsed list to
 * onActivationsLoaded, and 1048576 shows the empty or error view.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ActivationWaysHandler extends Handler {
    final OcActivationWaysActivity activationWaysActivity;

    ActivationWaysHandler(OcActivationWaysActivity activationWaysActivity) {
        this.activationWaysActivity = activationWaysActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activationWaysActivity.progressDialog != null) {
            activationWaysActivity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048581:
                activationWaysActivity.onActivationsLoaded(msg);
                break;
            case 1048576:
                activationWaysActivity.showEmptyOrError();
                break;
        }
    }
}
