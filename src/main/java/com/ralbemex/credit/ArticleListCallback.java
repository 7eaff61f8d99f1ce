/*
 * Parses one XML page of articles and hands it to WeChatArticleListActivity's handler. onSuccess
 * walks the pull parser to the end, building an ArticleData for each row element and reading
 * paging from the count element. It then posts what 1048581 with tp in arg1 and a map holding
 * header and articleList. onError and onMessage post 1048576 with the error text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.ArticleData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ArticleListCallback extends ResponseCallback<XmlHelperData> {

	final WeChatArticleListActivity activity;

	ArticleListCallback(WeChatArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final Request request, final Exception e) {
		final Message message = Message.obtain();
		message.what = 1048576;
		message.obj = e.getMessage();
		activity.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(final XmlHelperData data) throws XmlPullParserException, IOException {
		// Both values stay -1 if no count element arrives. A pageNo of -1 then keeps the first row
		// in the list, and arg1 carries -1.
		int pageNo = -1;
		int tp = -1;
		final XmlPullParser parser = data.getParser();
		int type = parser.getEventType();
		final Map<String, Object> map = new HashMap<String, Object>();
		final List<ArticleData> articleList = new ArrayList<ArticleData>();
		ArticleData header = new ArticleData();
		while (type != XmlPullParser.END_DOCUMENT) {
			final String name = parser.getName();
			switch (type) {
				case XmlPullParser.START_TAG:
					if ("row".equals(name)) {
						final ArticleData article = new ArticleData();
						article.setBankId(parser.getAttributeValue(null,
								"ibankid"));
						article.setId(parser.getAttributeValue(null, "imsgid"));
						article.setPicUrl(parser.getAttributeValue(null,
								"cpicurl"));
						article.setTitle(parser.getAttributeValue(null,
								"ctitle"));
						article.setArticleUrl(parser.getAttributeValue(
								null, "curl"));
						// Integer.parseInt throws NumberFormatException on a missing or
						// non-numeric attribute. That exception is unchecked and is not caught
						// here, so no message is sent for that page.
						article.setCollectNum(Integer.parseInt(parser
								.getAttributeValue(null,
										"icollectnum")));
						article.setGoodNum(Integer.parseInt(parser
								.getAttributeValue(null,
										"ipraisenum")));
						// These flags are true only for the exact string "1". A missing attribute
						// or any other value reads as false.
						article.setHaveCollected("1".equals(parser
								.getAttributeValue(null, "icollect")));
						article.setHaveGooded("1".equals(parser
								.getAttributeValue(null, "ipraise")));
						articleList.add(article);
					} else if ("count".equals(name)) {
						tp = Integer.parseInt(parser
								.getAttributeValue(null, "tp"));
						pageNo = Integer.parseInt(parser
								.getAttributeValue(null, "pn"));
					}
					break;
			}
			type = parser.next();
		}
		// the first article of the first page becomes the header
		if (Utility.isListNotEmpty(articleList)
				&& pageNo == 1) {
			header = articleList.get(0);
			articleList.remove(0);
		}
		map.put("header", header);
		map.put("articleList", articleList);
		final Message message = Message.obtain();
		message.what = 1048581;
		message.arg1 = tp;
		message.obj = map;
		activity.handler.sendMessage(message);
		// pageIndex grows only on a parsed success, after the message is queued.
		activity.pageIndex++;
	}

	@Override
	public void onMessage(final String message) {
		final Message m = Message.obtain();
		m.what = 1048576;
		m.obj = message;
		activity.handler.sendMessage(m);
	}
}
