/*
 * Handles load-more requests from the list view. The next page is requested with the current
 * hotFlag only while pageNo is below totalPages, so reaching the last page stops further requests.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class ExclusiveLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final OpenCardExclusiveListActivity activity;

    ExclusiveLoadMoreListener(OpenCardExclusiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.pageNo < activity.totalPages) {
            activity.requestList(activity.hotFlag);
        }
    }
}
