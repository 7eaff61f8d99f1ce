/*
 * Refreshes the owning activity's city text when the "com.ralbemex.BC_CHANGECITY" broadcast
 * arrives; a null intent or any other action is ignored.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 切换城市广播
 */
class ChangeCityReceiver extends BroadcastReceiver {

    final AppStoreBankActivity activity;

    ChangeCityReceiver(AppStoreBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.ralbemex.BC_CHANGECITY".equals(intent.getAction())) {
            activity.refreshCityText();
        }
    }
}
