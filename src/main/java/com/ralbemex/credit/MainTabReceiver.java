/*
 * Switches the main screen's tabs in response to broadcasts. The actions "Constants.MSG_EXIT" and
 * "Constants.MSG_TYPE_PWD_MODIFY_SUCS" return to the first tab, and "CHANGE_TAB_CARDMANAGER" moves
 * to tab index 2.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理msg的来源差别
 */
class MainTabReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    MainTabReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals("Constants.MSG_EXIT")) {
                mainActivity.tabHost.setCurrentTab(0);
            } else if (intent.getAction().equals("Constants.MSG_TYPE_PWD_MODIFY_SUCS")) {
                mainActivity.tabHost.setCurrentTab(0);
            }
            if (intent.getAction().equals("CHANGE_TAB_CARDMANAGER")) {
                mainActivity.tabHost.setCurrentTab(2);
                // TabChangeListener also calls selectTab when the tab actually changes, so
                // selectTab(2) may run twice for one broadcast.
                mainActivity.selectTab(2);
            }
        }
    }
}
