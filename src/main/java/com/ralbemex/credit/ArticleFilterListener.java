package com.ralbemex.credit;

import com.ralbemex.filter.FilterCallback;

class ArticleFilterListener implements FilterCallback {

	final WeChatArticleListActivity activity;

	ArticleFilterListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(String menuTitle, String name, String value) {
		// Stores the child key as bankId, shows the chosen title on the tab, then reloads from the
		// first page.
		activity.bankId = value;
		activity.filterTab.applyTitle(menuTitle);
		activity.articleListView.startRefresh();
	}
}
