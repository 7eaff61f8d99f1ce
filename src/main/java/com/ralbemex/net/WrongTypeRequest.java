/*
 * Posts a form that adds storeId and wrongType to the base parameters, then reports the reply code
 * to the handler. A reply code of "1" sends what 1048582, and any other non-empty code sends
 * 1048576, both with desc as obj. An empty code sends nothing.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WrongTypeRequest extends ApiRequest {
	private String storeId;
	private int wrongType;
	private Map<String, String> extras;

	public WrongTypeRequest(Context context, Handler handler, String url,
			String storeId, int wrongType, Map<String, String> extras) {
		super(context, handler, url);
		this.storeId = storeId;
		this.wrongType = wrongType;
		this.extras = extras;
	}

	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		// Starts from the base class's parameter list, so the common fields come first.
		ArrayList<NameValuePair> paramsList = getRequestParams();
		paramsList.add(new BasicNameValuePair("storeId", storeId));
		paramsList.add(new BasicNameValuePair("wrongType", "" + wrongType));
		// Extras are sent only for wrongType 5. An entry whose key matches an existing field is
		// added as a second pair, not as a replacement.
		if (wrongType == 5) {
			if (extras != null && !extras.isEmpty()) {
				Set<Map.Entry<String, String>> entrys = extras.entrySet();
				for (Map.Entry<String, String> entry : entrys) {
					paramsList.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}
		}
		// The pairs are encoded as a UTF-8 form body.
		return new UrlEncodedFormEntity(paramsList, HTTP.UTF_8);
	}

	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
		if (!TextUtils.isEmpty(code)) {
			Message message = Message.obtain();
			if ("1".equals(code)) {
				message.what = 1048582;
			} else {
				message.what = 1048576;
			}
			message.obj = desc;
			getHandler().sendMessage(message);
		}
	}
}
