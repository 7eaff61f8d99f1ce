package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class ArticleAreaFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {

	final WeChatArticleListActivity activity;

	ArticleAreaFilterListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(String value, String name) {
		// Stores the chosen sort key, closes the filter, then reloads from the first page.
		activity.sortOrder = name;
		activity.filterTab.closeMenu();
		activity.articleListView.startRefresh();
	}
}
