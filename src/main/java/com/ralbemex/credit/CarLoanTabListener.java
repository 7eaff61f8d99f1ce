/*
 * Swaps the car loan result list between its two adapters as tabs switch: tab 0 shows
 * installmentAdapter and tab 1 principalAdapter.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

class CarLoanTabListener implements CaiyiSwitchTitle.OnTabSwitchListener {
    final CarLoanResultActivity activity;

    CarLoanTabListener(CarLoanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSwitch(int position) {
        // tabIndex is stored for any position, even one with no adapter case below.
        activity.tabIndex = position;
        switch (position) {
            case 0:
                activity.listView.setAdapter(activity.installmentAdapter);
                break;
            case 1:
                activity.listView.setAdapter(activity.principalAdapter);
                break;
        }
    }
}
