package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class SearchResultLoadMoreListener implements LoadMoreListView.OnLoadMoreListener{

    final SearchResultActivity activity;

    SearchResultLoadMoreListener(SearchResultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLoadMore() {
        // currentPage is the page last received (pn, from 1): with pageCount 3, loading continues
        // after page 1 and page 2.
        if (activity.currentPage < activity.pageCount) {
            activity.loadData();
        }
    }
}
