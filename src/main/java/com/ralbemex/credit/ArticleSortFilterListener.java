package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class ArticleSortFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {

	final WeChatArticleListActivity activity;

	ArticleSortFilterListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(String title, String key) {
		// Stores the chosen sort key, closes the filter, then reloads from the first page.
		activity.sortOrder = key;
		activity.filterTab.closeMenu();
		activity.articleListView.startRefresh();
	}
}
