/*
 * Switches WuXianResultActivity between its two tab panes. Tab 0 shows resultList and hides
 * personMoneyLayout, tab 1 does the reverse, and any other position leaves both views as they are.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.ui.CaiyiSwitchTitle;

class ResultTabSwitchListener implements CaiyiSwitchTitle.OnTabSwitchListener {

    final WuXianResultActivity activity;

    ResultTabSwitchListener(WuXianResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSwitch(int position) {
        switch (position) {
        case 0:
            activity.resultList.setVisibility(View.VISIBLE);
            activity.personMoneyLayout.setVisibility(View.GONE);
            break;
        case 1:
            activity.resultList.setVisibility(View.GONE);
            activity.personMoneyLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

}
