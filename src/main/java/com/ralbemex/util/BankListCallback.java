/*
 * Parses an XML reply holding a result code, the user's bank ids and store rows, streaming through
 * it with XmlPullParser. START_TAG events check the code and collect data, and the closing Resp
 * tag commits it. Bank ids go to AppConfig and stores to CollectDao. Every failure path sends
 * message 1048591 to the handler, with a text in obj.
 */
package com.ralbemex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.POIResultData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.database.CollectDao;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class BankListCallback extends ResponseCallback<XmlHelperData> {
	final Handler handler;
	final Context context;
	
	BankListCallback(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void onError(Request request, Exception e) {
		Message msg = handler.obtainMessage();
		// All three failure paths use this same what code and differ only in obj.
		msg.what = 1048591;
		msg.obj = "请求失败";
		msg.sendToTarget();
	}

	@Override
	public void onSuccess(XmlHelperData result) throws XmlPullParserException, IOException {
		XmlPullParser xmlPullParser = result.getParser();
		
		StringBuilder userBanks = new StringBuilder();
		List<POIResultData> resultList = new ArrayList<POIResultData>();
		int eventType = xmlPullParser.getEventType();
		// Nothing is saved until Resp closes, so a document without a closing Resp stores nothing.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				nodeName = xmlPullParser.getName();
				if ("Resp".equals(nodeName)) {
					String respCode = xmlPullParser.getAttributeValue(null, "code");
					String respDesc = xmlPullParser.getAttributeValue(null, "desc");
					// Any code other than "1", including a missing attribute, sends desc and stops
					// parsing before anything is saved.
					if (!"1".equals(respCode)) {
						Message msg = handler.obtainMessage();
						msg.what = 1048591;
						msg.obj = respDesc;
						msg.sendToTarget();
						return;
					}
				} else if ("bank".equals(nodeName)) {
					String bankId = xmlPullParser.getAttributeValue(null, "ibankid");
					if (!TextUtils.isEmpty(bankId)) {
						// Ids are joined with a trailing '#': ids 3 and 5 give "3#5#".
						userBanks.append(bankId).append("#");
					}
				} else if ("row".equals(nodeName)) {
					String storeId = xmlPullParser.getAttributeValue(null, "istoreid");
					String storeName = xmlPullParser.getAttributeValue(null, "cstorename");
					String storeLogo = xmlPullParser.getAttributeValue(null, "clogo");
					String banks = xmlPullParser.getAttributeValue(null, "bankid");
					String cheap = xmlPullParser.getAttributeValue(null, "cheap");
					String cheapType = xmlPullParser.getAttributeValue(null, "cheaptype");
					POIResultData poi = new POIResultData();
					poi.setStoreId(storeId);
					poi.setName(storeName);
					poi.setLogo(storeLogo);
					poi.setBankList(banks);
					poi.setTitle(cheap);
					poi.setSaleType(cheapType);
					resultList.add(poi);
				}
				break;
			case XmlPullParser.END_TAG:
				nodeName = xmlPullParser.getName();				
				if ("Resp".equals(nodeName)) {
					String banks = userBanks.toString();
					if (banks != null && banks.endsWith("#")) {
						// Drops the trailing '#': "3#5#" becomes "3#5". With no bank ids the
						// string is empty and the saved bank setting is left unchanged.
						String lastBanks = banks.substring(0, banks.lastIndexOf("#"));
						AppConfig.getInstance(context).setUserBank(lastBanks);
					}
					// Stores replace the saved ones only when at least one row was read, so zero
					// rows keep the old data.
					if (resultList.size() > 0) {
						CollectDao collectDao = CollectDao.getInstance(context);
						collectDao.replaceAll(resultList);
					}
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
	}
	
	@Override
	public void onMessage(String result) {
		Message msg = handler.obtainMessage();
		msg.what = 1048591;
		msg.obj = "请求异常";
		msg.sendToTarget();
	}

}
