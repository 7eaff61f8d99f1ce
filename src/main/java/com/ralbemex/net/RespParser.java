/*
 * Replaces the base stream handling with a single status check. It reads the UTF-8 reply up to the
 * first Resp element and sends successWhat when that element's code is "1", or failWhat for any
 * other code, including a missing one. Desc travels as obj in both cases. Callers can change both
 * ids through the setters before the response is parsed.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RespParser extends ApiRequest {

	/**
	 * Default ids for the two outcomes, read only when the Resp element is reached.
	 */
	private int successWhat = 1048581;
	private int failWhat = 1048589;
	
	public RespParser(Context context, Handler handler, String url, HashMap<String, String> map) {
		super(context, handler, url, map);
	}

	@Override
	protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
		// Builds its own parser and never calls the base parseStream, so only the code below
		// handles the reply.
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(stream, "UTF-8");
		int eventType = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("Resp".equals(nodeName)) {
					String code = parser.getAttributeValue(null, "code");
					String desc = parser.getAttributeValue(null, "desc");
					// Only the exact string "1" counts as success; "01" or a missing code sends
					// failWhat.
					if ("1".equals(code)) {
						Message message = getHandler().obtainMessage();
						message.what = successWhat;
						message.obj = desc;
						message.sendToTarget();
					} else {
						Message message = getHandler().obtainMessage();
						message.what = failWhat;
						message.obj = desc;
						message.sendToTarget();
					}
					// This break leaves the while loop, so anything after the first Resp element
					// is never read.
					break;
				}
			}
			eventType = parser.next();
		}

	}

	public void setSuccessWhat(int successWhat) {
		this.successWhat = successWhat;
	}

	public void setFailWhat(int failWhat) {
		this.failWhat = failWhat;
	}

	/**
	 * This parser shows no toast itself: failures only reach the handler as failWhat or 1048576,
	 * and the handler decides what to show. Asking for no error toast therefore changes nothing.
	 */
	public void setShowErrorToast(boolean showErrorToast) {
	}

}
