/*
 * Applies a single-choice type filter: the item's value becomes the type key of the static
 * poiSearchKey, the activity's fragments are refreshed to search with it, and the item's name
 * becomes the tab title.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

/**
 * 类型筛选变更监听器
 */
class CreditSaleTypeListener implements FilterViewSingle.OnSingleFilterItemClickListener {
    final CreditSaleActivity activity;

    CreditSaleTypeListener(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String name, String value) {
        CreditSaleActivity.poiSearchKey.setTypeKey(value);
        activity.refreshFragments();

        // 重置筛选标题
        activity.filterTab.applyTitle(name);
    }
}
