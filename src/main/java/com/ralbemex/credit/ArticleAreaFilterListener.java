package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class ArticleAreaFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {

	final WeChatArticleListActivity activity;

	ArticleAreaFilterListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(String value, String name) {
		// Stores the area name, closes the filter, then reloads using the selected value.
		activity.areaName = name;
		activity.filterView.onCancel();
		activity.articleLoader.reload(value);
	}
}
