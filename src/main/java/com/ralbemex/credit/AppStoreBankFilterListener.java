package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

/**
 * Applies the bank picked in the filter popup.
 */
class AppStoreBankFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener{
    final AppStoreBankActivity activity;

    AppStoreBankFilterListener(AppStoreBankActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(String title, String key) {
        // key is the bank id and title is the label text.
        activity.bankId=key;
        activity.setBankLabel(title);
        activity.listView.startRefresh();
        activity.hidePopup();
    }
}
