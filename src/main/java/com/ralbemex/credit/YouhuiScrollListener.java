/*
 * Drives scroll-to-load for YouhuiActivity. onScroll stores the visible end and the total item
 * count in the activity, and onScrollStateChanged uses them to request the next page once
 * scrolling stops at the bottom.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class YouhuiScrollListener implements AbsListView.OnScrollListener {

    final YouhuiActivity activity;

    YouhuiScrollListener(YouhuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // visibleEnd equal to itemCount means the last item is visible. For example, first 12 plus
        // 8 visible equals a total of 20.
        if (activity.itemCount == activity.visibleEnd
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !activity.isLoading) {
            // A null recordCount still allows a request. Otherwise pn must be below tp, so pn 2 of
            // tp 3 loads the next page but 3 of 3 does not.
            if (activity.recordCount == null
                    || activity.recordCount.getPn() < activity.recordCount
                            .getTp()) {
                activity.requestList(true);
                // The footer is shown only when a request is made, and YouhuiMessageHandler hides
                // it again on the last page.
                activity.footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        activity.visibleEnd = firstVisibleItem + visibleItemCount;
        activity.itemCount = totalItemCount;

    }

}
