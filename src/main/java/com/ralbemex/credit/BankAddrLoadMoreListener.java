package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class BankAddrLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final BankAddrListActivity activity;

    BankAddrLoadMoreListener(BankAddrListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Loads the next page while the last one loaded (pageNo) is before the page count
        // (totalCount): with totalCount 3, after page 1 and page 2.
        if (activity.pageNo < activity.totalCount) {
            activity.loadPage();
        }
    }
}
