/*
 * Passes the TabHost's current tab index to the main activity's selectTab on every tab change; the
 * tab tag argument is not used.
 */
package com.ralbemex.credit;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity mainActivity;

    TabChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onTabChanged(String s) {
        mainActivity.selectTab(mainActivity.tabHost.getCurrentTab());
    }
}
