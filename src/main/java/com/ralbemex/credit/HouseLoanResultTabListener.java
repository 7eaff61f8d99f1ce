/*
 * Switches the result list of HouseLoanResultActivity between its two adapters when the tab title
 * changes, and records the chosen tab in selectedTab.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

class HouseLoanResultTabListener implements CaiyiSwitchTitle.OnTabSwitchListener{
    final HouseLoanResultActivity houseLoanActivity;

    HouseLoanResultTabListener(HouseLoanResultActivity houseLoanActivity){
        this.houseLoanActivity=houseLoanActivity;
    }

    @Override
    public void onTabSwitch(int i) {
        houseLoanActivity.selectedTab = i;
        // Indices other than 0 and 1 still set selectedTab but leave the list's adapter as it was.
        switch (i) {
            case 0:
                houseLoanActivity.resultList.setAdapter(houseLoanActivity.installmentAdapter);
                break;
            case 1:
                houseLoanActivity.resultList.setAdapter(houseLoanActivity.principalAdapter);
                break;
        }
    }
}
