/*
 * Forwards praise and collect taps from the article adapter to
 * WeChatArticleListActivity.sendAction. Each call passes the list position, the target state and
 * the article id, with type 1 for praise or 2 for collect, the codes WeChatArticleHandler tests.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.WeChatArticleAdapter;
import com.ralbemex.data.ArticleData;

class ArticleActionListener implements WeChatArticleAdapter.ItemActionListener {

	final WeChatArticleListActivity activity;

	ArticleActionListener(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGoodClicked(int position, ArticleData article, int state) {
		activity.sendAction(position, state, article.getId(), 1);
	}

	@Override
	public void onCollectClicked(int position, ArticleData article, int state) {
		activity.sendAction(position, state, article.getId(), 2);
	}
}
