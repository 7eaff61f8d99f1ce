package com.ralbemex.credit;

import com.ralbemex.filter.FilterCallback;

class ArticleFilterListener implements FilterCallback {

	final WeChatArticleListActivity activity;

	ArticleFilterListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterSelected(String filterType, String name, String value) {
		// Stores value as filterName and reloads by filterType, unlike the area filter.
		activity.filterName = value;
		activity.filterView.onCancel();
		activity.articleLoader.reload(filterType);
	}
}
