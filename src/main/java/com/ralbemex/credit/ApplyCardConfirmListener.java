/*
 * Confirm button of a dialog in ApplyCardInformationActivity: closes the dialog, wipes the saved
 * open-card info through AppConfig, then has the activity refresh its data, rebuild replenish info
 * and redraw.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.util.AppConfig;

class ApplyCardConfirmListener implements DialogInterface.OnClickListener {
    final ApplyCardInformationActivity activity;

    ApplyCardConfirmListener(ApplyCardInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppConfig.getInstance(activity).clearOpenCardInfo();
        activity.refreshAll();
        activity.buildReplenishInfo();
        activity.refreshViews();
    }
}
