/*
 * Handles a tap on an article title in WeChatArticleAdapter. When isRead is null or false, it
 * records the article as read in the store, tints the title and updates the adapter's readStatus
 * map. It then opens ArticleDetailActivity with the article, an ArticleEventData for the position,
 * and the article's title and URL.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.credit.ArticleDetailActivity;
import com.ralbemex.data.ArticleData;
import com.ralbemex.data.ArticleEventData;
import com.huishuakapa6.credit.R;

class ArticleTitleClickListener implements View.OnClickListener {
	final WeChatArticleAdapter adapter;
	final Boolean isRead;
	final ArticleData article;
	final TextView titleView;
	final int position;
	
	ArticleTitleClickListener(WeChatArticleAdapter adapterRef, Boolean isReadRef, ArticleData articleRef, TextView titleViewRef, int positionRef) {
		adapter = adapterRef;
		isRead = isReadRef;
		article = articleRef;
		titleView = titleViewRef;
		position = positionRef;
	}
	
	@Override
	public void onClick(View v) {
		// isRead is captured when the row is bound. Later taps on the same bound row therefore
		// repeat the marking until the row is rebound.
		if (isRead == null || Boolean.FALSE.equals(isRead)) {
		    // save read status
		    adapter.readStore.markRead(article.getId(), 2);
		    titleView.setTextColor(adapter.context.getResources().getColor(R.color.read_color));
		    adapter.readStatus.put(article.getId(), true);
		}
		
		Intent intent = new Intent();
		intent.setClass(adapter.context, ArticleDetailActivity.class);
		intent.putExtra("article", article);
		intent.putExtra("eventData", new ArticleEventData(position, 101));
        intent.putExtra("WEBPAGE_TITLE", article.getTitle());
        intent.putExtra("WEBPAGE_URL", article.getArticleUrl());
		adapter.context.startActivity(intent);
	}
}
