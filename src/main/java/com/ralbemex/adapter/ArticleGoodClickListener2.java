package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.ArticleData;
import com.ralbemex.util.Utility;

class ArticleGoodClickListener2 implements View.OnClickListener {
	final ArticleAdapter2 adapter;
	final ArticleData article;
	final int position;
	
	ArticleGoodClickListener2(ArticleAdapter2 adapterRef, ArticleData ref1, int positionRef) {
		adapter = adapterRef;
		this.article = ref1;
		this.position = positionRef;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// check user is login
		if (Utility.startActivityIfLoggedIn(adapter.context, null, intent)) {
			if (adapter.itemListener != null) {
				// The listener gets the like state from before the click: 0 means already liked, 1
				// means not yet liked.
				if (article.getHaveGooded()) {
					adapter.itemListener.onGoodClicked(position, article, 0);
				} else {
					adapter.itemListener.onGoodClicked(position, article, 1);
				}
			}
		}
	}
}
