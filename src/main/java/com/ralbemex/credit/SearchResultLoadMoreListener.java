package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class SearchResultLoadMoreListener implements LoadMoreListView.OnLoadMoreListener{

    final SearchResultActivity activity;

    SearchResultLoadMoreListener(SearchResultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLoadMore() {
        // Pages count from zero here. With pageCount 3, loading continues only while currentPage
        // is 0 or 1.
        if (activity.currentPage < activity.pageCount - 1) {
            activity.loadData();
        }
    }
}
