package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

import java.util.ArrayList;

/**
 * Forwards the tab index, with the list given at construction, to showBankDetail.
 */
class ShopDetailTabListener implements CaiyiSwitchTitle.OnTabSwitchListener {
    final ShopDetailActivity activity;
    final ArrayList list;

    ShopDetailTabListener(ShopDetailActivity context, ArrayList arr) {
        this.activity = context;
        this.list = arr;
    }

    @Override
    public void onTabSwitch(int position) {
        activity.showBankDetail(list, position);
    }
}
