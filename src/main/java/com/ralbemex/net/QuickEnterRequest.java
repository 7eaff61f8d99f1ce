/*
 * Downloads the quick-entry lists and replaces the stored copy. The body holds only the common
 * ApiRequest fields. After ApiRequest has checked the Resp status, onParseBody clears stored rows
 * of types "0", "1" and "2", saves each TopicItem, MarketItem and strategy element as a row of
 * that type, and signals completion to the handler.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.QuickEnterData;
import com.ralbemex.database.QuickEnterDao;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuickEnterRequest extends ApiRequest {

	
	private QuickEnterDao store;
	
	public QuickEnterRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
		store = QuickEnterDao.getInstance(context);
	}

	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		// Sends only the common fields; extras and setIncludeCommonParams have no effect here.
		ArrayList<NameValuePair> requestParams = getRequestParams();
		return new UrlEncodedFormEntity(requestParams, "UTF-8");
	}
	
	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
		// A code such as "0" passes the base checks but still counts as failure here: desc is
		// posted with what 1048576 and stored rows are left untouched. An empty code, as from a
		// non-Resp root, is treated as success.
		if(!TextUtils.isEmpty(code)&&!"1".equals(code)){
			Message msg = Message.obtain();
			msg.what = 1048576;
			msg.obj = desc;
			getHandler().sendMessage(msg);
		}else {
			// Old rows are removed before any new one is read, so an exception mid-parse leaves
			// only the rows inserted so far.
			store.deleteByType("0");
			store.deleteByType("1");
			store.deleteByType("2");
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT!=eventType) {
				// Called on every event; for non-tag events getName returns null, which the equals
				// checks on constant strings tolerate.
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Example: <TopicItem title="A" picurl="p" topicid="7"/> becomes a type "0"
					// row whose target is "7". Market and strategy items take their target from
					// targeturl and also keep subtitle.
					if ("TopicItem".equals(name)) {
						QuickEnterData data = new QuickEnterData();
						String title = parser.getAttributeValue(null, "title");
						data.setTitle(title);
						String picUrl = parser.getAttributeValue(null, "picurl");
						data.setPicUrl(picUrl);
						String topicId = parser.getAttributeValue(null, "topicid");
						data.setTarget(topicId);
						data.setType("0");
						store.insert(data);
					}else if ("MarketItem".equals(name)) {
						QuickEnterData data = new QuickEnterData();
						String title = parser.getAttributeValue(null, "title");
						data.setTitle(title);
						String subTitle = parser.getAttributeValue(null, "subtitle");
						data.setSubTitle(subTitle);
						String picUrl = parser.getAttributeValue(null, "picurl");
						data.setPicUrl(picUrl);
						String target = parser.getAttributeValue(null, "targeturl");
						data.setTarget(target);
						data.setType("1");
						store.insert(data);
					}else if ("strategy".equals(name)) {
						QuickEnterData data = new QuickEnterData();
						String title = parser.getAttributeValue(null, "title");
						data.setTitle(title);
						String subTitle = parser.getAttributeValue(null, "subtitle");
						data.setSubTitle(subTitle);
						String picUrl = parser.getAttributeValue(null, "picurl");
						data.setPicUrl(picUrl);
						String target = parser.getAttributeValue(null, "targeturl");
						data.setTarget(target);
						data.setType("2");
						store.insert(data);
					}
					
					break;
					

				default:
					break;
				}
				eventType = parser.next();
			}
			// Sent only after the whole document has been read, so the handler sees it once the
			// store holds the new lists.
			getHandler().sendEmptyMessage(1048593);
		}
	}
	


}
