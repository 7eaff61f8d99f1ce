/*
 * Loads the next article page when the list settles at its end. onScroll records the visible
 * window on the activity. onScrollStateChanged compares that window with the item count once
 * scrolling goes idle.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class ArticleListScrollListener implements AbsListView.OnScrollListener {

	final WeChatArticleListActivity activity;

	ArticleListScrollListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// Example: 20 items with first visible 14 and 6 visible gives 14 + 6 = 20, so the last row
		// is on screen.
		if (!activity.articles.isEmpty()
				&& view.getCount() == activity.firstVisibleItem + activity.visibleItemCount
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!activity.loadPending
					&& activity.pageIndex < activity.totalCount) {
				activity.reloadArticles();
				activity.footerView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		activity.firstVisibleItem = firstVisibleItem;
		activity.visibleItemCount = visibleItemCount;
	}
}
