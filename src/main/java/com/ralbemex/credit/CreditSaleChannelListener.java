/*
 * Applies a two-level channel filter choice: stores both keys in the static poiSearchKey shared
 * through CreditSaleActivity, reloads the activity's fragments so they search with it, and shows
 * the chosen value as the filter tab title.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterCallback;

/**
 * 渠道类别变更监听器
 */
class CreditSaleChannelListener implements FilterCallback {
    final CreditSaleActivity activity;

    CreditSaleChannelListener(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(String value, String pkey, String ckey) {
        CreditSaleActivity.poiSearchKey.setChannelKeyLv1(pkey);
        CreditSaleActivity.poiSearchKey.setChannelKeyLv2(ckey);
        activity.refreshFragments();

        // 重置筛选标题
        activity.filterTab.applyTitle(value);
    }
}
