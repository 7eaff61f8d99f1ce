/*
 * When a bank is picked in the filter selector, stores its id in FavorableInfoListActivity and
 * starts the list's refresh.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.FilterListSelectorView;

class FilterSelectListener implements FilterListSelectorView.OnFilterSelectedListener {

    final FavorableInfoListActivity  activity;

    FilterSelectListener(FavorableInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String bankId) {
        activity.bankId = bankId;
        activity.listView.startRefresh();
    }

}
