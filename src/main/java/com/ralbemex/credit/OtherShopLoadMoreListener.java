/*
 * Asks for the next shop page when the list wants more. It does so only once a record count has
 * arrived and its pn is below tp: pn 2 with tp 3 loads, while pn 3 with tp 3 does nothing.
 * loadShops(true) is called before showLoading.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class OtherShopLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final OtherShopActivity activity;

    OtherShopLoadMoreListener(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.recordCount != null) {
            if (activity.recordCount.getPn() < activity.recordCount.getTp()) {
                activity.loadShops(true);
                activity.shopListView.showLoading();
            }
        }
    }
}
