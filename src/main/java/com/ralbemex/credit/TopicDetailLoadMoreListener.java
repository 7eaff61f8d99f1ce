/*
 * Asks for the next page only when page info is known and the current page pn is below the total
 * tp, e.g. pn 3 with tp 3 does nothing; the list's loading footer is shown after the load call.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class TopicDetailLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final TopicDetailActivity activity;

    TopicDetailLoadMoreListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.pageInfo != null
                && activity.pageInfo.getPn() < activity.pageInfo.getTp()) {
            activity.loadTopics(true);
            activity.listView.showLoading();

        }
    }
}
