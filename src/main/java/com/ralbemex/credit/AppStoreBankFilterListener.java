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
    public void onItemClick(String des, String content) {
        // content is the bank id and des is the label text.
        activity.bankId=content;
        activity.setBankLabel(des);
        activity.listView.startRefresh();
        activity.hidePopup();
    }
}
