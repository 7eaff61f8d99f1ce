/*
 * Records whether the first prepay tab is active.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

class PrepayTabSwitchListener implements CaiyiSwitchTitle.OnTabSwitchListener {
    private final FragmentHousePrepay prepay;

    PrepayTabSwitchListener(FragmentHousePrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onTabSwitch(int index) {
        // Index 0 sets isFirstTab to true; any other index sets it to false.
        if (index == 0) {
            prepay.isFirstTab = true;
        } else {
            prepay.isFirstTab = false;
        }
    }
}
