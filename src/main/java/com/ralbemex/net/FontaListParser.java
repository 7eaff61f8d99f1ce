/*
 * Parses a paged item list after the base step. Each fontaitem becomes a FontaData with its own
 * exchange-type list, and each exchangetypeitem is appended to the list of the most recent
 * fontaitem. The count element's tp attribute gives the total. One message with what 1048581
 * carries the total in arg1 and the list in obj. A code other than empty or "1" sends 1048576 with
 * desc instead.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.ExchangeTypeData;
import com.ralbemex.data.FontaData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontaListParser extends ApiRequest {

	public FontaListParser(Context context, Handler handler, String url, HashMap<String, String> map) {
		super(context, handler, url, map);
	}

	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
		if (TextUtils.isEmpty(code) || "1".equals(code)) {
			int eventType = parser.getEventType();
			Message message;
			List<FontaData> fontaList = new ArrayList<FontaData>();
			// Stays -1 when the reply has no count element, so the handler gets arg1 -1.
			int total = -1;
			FontaData fonta;
			List<ExchangeTypeData> exchangeTypeList = null;
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;
				case XmlPullParser.START_TAG :
					if ("fontaitem".equals(nodeName)) {
						fonta = new FontaData();
						fonta.setFontaId(parser.getAttributeValue(null, "icommid"));
						fonta.setPicUrl(parser.getAttributeValue(null, "clistimg"));
						fonta.setExchangeUrl(parser.getAttributeValue(null, "cfetchurl"));
						fonta.setTitle(parser.getAttributeValue(null, "cname"));
						fonta.setContent(parser.getAttributeValue(null, "ctitle"));
						fonta.setBankId(parser.getAttributeValue(null, "ibankid"));
						fonta.setBankName(parser.getAttributeValue(null, "cbankname"));
						fonta.setOriginalPrice(parser.getAttributeValue(null, "coriginprice"));
						// A missing required attribute makes parseFloat throw a
						// NullPointerException and non-numeric text throws NumberFormatException.
						// Both are caught, so required stays unset and the item is still added.
						try {
							fonta.setRequired(Float.parseFloat(parser.getAttributeValue(null, "required")));
						} catch (Exception e) {
						}
						// The new list is attached before any children are read, so the
						// exchangetypeitem elements that follow land on this item.
						exchangeTypeList = new ArrayList<ExchangeTypeData>();
						fonta.setExchangeTypeList(exchangeTypeList);
						fontaList.add(fonta);
					} else if ("exchangetypeitem".equals(nodeName)) {
						ExchangeTypeData exchange = new ExchangeTypeData();
						exchange.setExchangetype(parser.getAttributeValue(null, "ccash"));
						// Appends to the list of the fontaitem seen most recently.
						exchangeTypeList.add(exchange);
					} else if ("count".equals(nodeName)) {
						// tp is parsed as an int and replaces the -1 default.
						total = Integer.parseInt(parser.getAttributeValue(null, "tp"));
					}
					break;
				case XmlPullParser.END_TAG :
					break;
				}
				eventType = parser.next();
			}
			message = Message.obtain();
			message.what = 1048581;
			message.arg1 = total;
			message.obj = fontaList;
			getHandler().sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.what = 1048576;
			message.obj = desc;
			getHandler().sendMessage(message);
		}
	}

}
