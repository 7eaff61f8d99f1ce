/*
 * Pages FavorableInfoListActivity. onScroll records the index past the last visible row and the
 * total row count. onScrollStateChanged loads the next page when the list is non-empty, the last
 * row is visible and scrolling has stopped.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener {

    final FavorableInfoListActivity activity;

    InfiniteScrollListener(FavorableInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!activity.adapter.isEmpty()) {
            // Loading is considered only when the last row is on screen.
            if (activity.totalItemCount == activity.visibleEnd) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads only when idle, not already loading, and while pageIndex < totalPages.
                    if (!activity.loading && activity.pageIndex < activity.totalPages) {
                        activity.loadData();
                        // The footer row is shown as soon as the next page is requested.
                        activity.footerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The sum is an exclusive end: with rows 10 to 14 visible it is 15, which equals a total
        // of 15 when the last row shows.
        activity.visibleEnd = firstVisibleItem + visibleItemCount;
        activity.totalItemCount = totalItemCount;
    }

}
