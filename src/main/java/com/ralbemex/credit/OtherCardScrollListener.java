package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class OtherCardScrollListener implements AbsListView.OnScrollListener {

    final OtherCardActivity activity;

    OtherCardScrollListener(OtherCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!activity.adapter.isEmpty()) {
            if (activity.visibleEnd == activity.totalItemCount) {
                // scrolled to the end and the list came to rest
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads only while no reply is pending, since the handler clears refreshing,
                    // and while pageIndex is below totalPages.
                    if (!activity.refreshing
                            && activity.pageIndex < activity.totalPages) {
                        activity.showListAndLoad();
                        activity.loadMoreFooter.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index just past the last visible row: with 12 rows above and 8 visible this gives 20,
        // and with 20 items in total the end is reached.
        activity.visibleEnd = firstVisibleItem + visibleItemCount;
        activity.totalItemCount = totalItemCount;
    }
}
