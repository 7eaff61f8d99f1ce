/*
 * Reports a click on an article's collect count to the adapter's ItemActionListener, with 0 if the
 * article is already collected and 1 if not. It does so only when Utility.startActivityIfLoggedIn
 * returns true for an empty Intent.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.ArticleData;
import com.ralbemex.util.Utility;

class WeChatArticleCollectClickListener implements View.OnClickListener {
	final WeChatArticleAdapter adapter;
	final ArticleData article;
	final int position;
	
	WeChatArticleCollectClickListener(WeChatArticleAdapter adapterRef, ArticleData articleRef, int positionRef) {
		adapter = adapterRef;
		this.article = articleRef;
		this.position = positionRef;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// check user is login
		if (Utility.startActivityIfLoggedIn(adapter.context, null, intent)) {
			// With no listener set, the click has no effect.
			if (adapter.itemListener != null) {
				if (article.getHaveCollected()) {
					adapter.itemListener.onCollectClicked(position, article, 0);
				} else {
					adapter.itemListener.onCollectClicked(position, article, 1);
				}
			}
		}
	}
}
