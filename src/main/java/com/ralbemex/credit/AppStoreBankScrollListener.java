package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

// 设置滚动监听器
class AppStoreBankScrollListener implements AbsListView.OnScrollListener {
    /**
     * Loads the next page when the list is scrolled to the bottom and comes to rest.
     */
    final AppStoreBankActivity activity;

    AppStoreBankScrollListener(AppStoreBankActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部自动加载更多
        if (!activity.cardAdapter.isEmpty() && activity.listItemCount == activity.visibleEndCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // No load starts once the list is marked as loaded or pageNumber has reached
            // totalCount.
            if (activity.hasLoadedList || activity.pageNumber >= activity.totalCount) {
                return;
            }

            activity.beginLoading();
            activity.loadMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // visibleEndCount is the count of rows up to the last visible one, and listItemCount is
        // the adapter total. They are equal when the last row is visible.
        activity.visibleEndCount = firstVisibleItem + visibleItemCount;
        activity.listItemCount = totalItemCount;
    }
}
