package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class BankAddrLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final BankAddrListActivity activity;

    BankAddrLoadMoreListener(BankAddrListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Loads only while pageNo < totalCount - 1. For example, with totalCount 3, loading
        // continues while pageNo is 0 or 1.
        if (activity.pageNo < activity.totalCount - 1) {
            activity.loadPage();
        }
    }
}
