/*
 * Loads the next page of search results when the list comes to rest with its last item in view.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class LbsListScrollListener implements AbsListView.OnScrollListener {
    private final FragmentLBSList list;

    LbsListScrollListener(FragmentLBSList list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All five conditions must hold: the adapter is not empty, the last item is visible, the
        // list is idle, no load is running and pages remain. For example, first item 10 plus 5
        // visible gives 15, which equals a total of 15 items.
        if (!list.adapter.isEmpty() && list.resultCounter == list.pageCounter
                && scrollState == SCROLL_STATE_IDLE && !list.loading
                && list.currentPage < list.totalPages) {// 滑动到底部
            list.startSearch();
            list.footerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records how far the list reaches; onScrollStateChanged compares these two counts.
        list.resultCounter = firstVisibleItem + visibleItemCount;
        list.pageCounter = totalItemCount;
    }
}
