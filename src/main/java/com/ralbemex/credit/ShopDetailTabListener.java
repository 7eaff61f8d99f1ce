/*
 * Passes a tab switch to the activity's showBankDetail along with the bank-sale list captured at
 * construction, so the tab position picks within that list.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

import java.util.ArrayList;

class ShopDetailTabListener implements CaiyiSwitchTitle.OnTabSwitchListener {
    final ShopDetailActivity activity;
    final ArrayList bankSaleList;

    ShopDetailTabListener(ShopDetailActivity activity, ArrayList bankSaleList) {
        this.activity = activity;
        this.bankSaleList = bankSaleList;
    }

    @Override
    public void onTabSwitch(int position) {
        activity.showBankDetail(bankSaleList, position);
    }
}
