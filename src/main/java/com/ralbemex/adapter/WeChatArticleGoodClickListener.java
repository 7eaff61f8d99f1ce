/*
 * Reports a click on an article's good count to the adapter's ItemActionListener, with 0 when
 * getHaveGooded is already true and 1 otherwise. It does so only when
 * Utility.startActivityIfLoggedIn returns true for an empty Intent.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.ArticleData;
import com.ralbemex.util.Utility;

class WeChatArticleGoodClickListener implements View.OnClickListener {
	final WeChatArticleAdapter adapter;
	final ArticleData article;
	final int position;
	
	WeChatArticleGoodClickListener(WeChatArticleAdapter adapterRef, ArticleData articleRef, int positionRef) {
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
				if (article.getHaveGooded()) {
					adapter.itemListener.onGoodClicked(position, article, 0);
				} else {
					adapter.itemListener.onGoodClicked(position, article, 1);
				}
			}
		}
	}
}
