/*
 * Reads FAQ entries from the reply after the base step, taking each question element's des
 * attribute as the key and its solution attribute as the value. A non-empty list is sent with what
 * 1048622, and then a second message is sent whose what is the numeric response code itself, with
 * desc. An empty or negative code sends only 1048576 with desc.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.KeyValueData;
import com.ralbemex.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FaqParser extends ApiRequest {

	public FaqParser(Context context, Handler handler, String url, HashMap<String, String> map) {
		super(context, handler, url, map);
	}

	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
		// An empty code becomes -1, so it takes the early-return branch with a negative code.
		int faqCode = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
		if (TextUtils.isEmpty(code) || faqCode < 0) {
			Message message = getHandler().obtainMessage();
			message.what = 1048576;
			message.obj = desc;
			getHandler().sendMessage(message);
			return;
		}
		int eventType = parser.getEventType();
		List<KeyValueData> faqList = new ArrayList<KeyValueData>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("question".equals(nodeName)) {
					KeyValueData kvData = new KeyValueData();
					kvData.setKey(parser.getAttributeValue(null, "des"));
					kvData.setValue(parser.getAttributeValue(null, "solution"));
					if (faqList != null) {
						faqList.add(kvData);
					}
				}
			}
			eventType = parser.next();
		}
		// The list message is sent only if an entry was found. The code message below is always
		// sent after it.
		if (Utility.isListNotEmpty(faqList)) {
			Message message = getHandler().obtainMessage();
			message.what = 1048622;
			message.obj = faqList;
			getHandler().sendMessage(message);
		}
		Message message = getHandler().obtainMessage();
		// The parsed code becomes the message id, so a code of "0" arrives as what 0 and a code of
		// "4" as what 4.
		message.what = faqCode;
		message.obj = desc;
		getHandler().sendMessage(message);

	}

}
