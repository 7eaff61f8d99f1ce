/*
 * Drives paging for the list activity. onScroll records the index just past the last visible row
 * and the total row count. When scrolling stops, onScrollStateChanged uses those values either to
 * load the next page or, once the last page is reached, to add a placeholder footer.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class FontaListScrollListener implements AbsListView.OnScrollListener {
    final FontaListActivity listActivity;

    FontaListScrollListener(FontaListActivity listactivity) {
        listActivity = listactivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with rows 10 to 14 visible out of 15, visibleEnd is 15, which equals
        // totalItemCount, so the last row is on screen.
        listActivity.visibleEnd = firstVisibleItem + visibleItemCount;
        listActivity.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // More data is loaded only when the list is not empty, its last item is visible, scrolling
        // is idle and no load is pending.
        if (!listActivity.adapter.isEmpty() && listActivity.totalItemCount == listActivity.visibleEnd && scrollState == SCROLL_STATE_IDLE
                && !listActivity.listShown) {
            // On the last page, the placeholder is added only while exactly one footer is present,
            // so repeated idle stops add it just once.
            if (listActivity.currentPage >= listActivity.totalPages) {
                if (listActivity.listView.getFooterViewsCount() == 1)
                    listActivity.listView.addFooterView(listActivity.footerPlaceholder);
            } else {
                // The load-more footer is shown after the request starts, and listShown stays as
                // it is until the list handler clears it.
                listActivity.loadData();
                listActivity.loadMoreFooter.setVisibility(View.VISIBLE);
            }
        }
    }
}
