/*
 * Turns XML describing banks into a list of ApplyOcStepTwoData, where each bank holds an ordered
 * list of Property entries and each property holds an optional list of ValueItem choices. For a
 * network reply, onParseBody lets the base class read the response header first. parseBankList
 * then walks the rest of the same parser, stores the list in AppConfig as a serialized string and
 * sends it to the handler. loadLocalConfig runs the same walk over a bundled XML resource and
 * returns the list directly, with nothing cached or sent.
 */
package com.ralbemex.net;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.ApplyOcStepTwoData.Property;
import com.ralbemex.data.ApplyOcStepTwoData.ValueItem;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApplyCardParser extends ApiRequest {

	public ApplyCardParser(Context context, Handler handler, String url,
			HashMap<String, String> request) {
		super(context, handler, url, request);
	}

	@Override
	protected void onParseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.onParseBody(parser, code, desc);
		// Must run after the base call: parseBankList reads every remaining event from wherever
		// the parser was left, up to the end of the document.
		parseBankList(parser);
	}

	public void parseBankList(XmlPullParser parser) {

		ArrayList<ApplyOcStepTwoData> dataList = new ArrayList<ApplyOcStepTwoData>();
		try {
			// The walk starts at the parser's current event, so tags the base class already
			// consumed are not seen again.
			int eventType = parser.getEventType();
			// Placeholder objects let a stray propertyitem or valueitem that appears before the
			// first bankitem be recorded without a null check.
			ApplyOcStepTwoData data = new ApplyOcStepTwoData();
			ArrayList<Property> propertys = new ArrayList<Property>();
			Property property = new Property();
			ArrayList<ValueItem> values = new ArrayList<ApplyOcStepTwoData.ValueItem>();
			ValueItem item = null;
			while (XmlPullParser.END_DOCUMENT != eventType)
			{
				// getName is null for text events, but the name is only compared for start and end
				// tags, where it is set.
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// A bankitem start opens a fresh bank record and property list; any attribute
					// that is absent is stored as null.
					if (nodeName.equals("bankitem")) {
						data = new ApplyOcStepTwoData();
						propertys = new ArrayList<Property>();
						data.setBankId(parser.getAttributeValue(null, "bankid"));
						data.setBankName(parser.getAttributeValue(null,
								"bankname"));
						data.setNum(parser.getAttributeValue(null, "num"));
						data.setIsNormal(parser.getAttributeValue(null,
								"isnormal"));
						data.setSpecialcode(parser.getAttributeValue(null,
								"specialcode"));
					} else if (nodeName.equals("propertyitem")) {
						property = new Property();
						values = new ArrayList<ValueItem>();
						property.setWidgetType(parser.getAttributeValue(null,
								"widgettype"));
						property.setPropertyName(parser.getAttributeValue(null,
								"propertyname"));
						property.setProperty(parser.getAttributeValue(null,
								"property"));
						// An absent ismodifshow defaults to "yes"; any value that is present is
						// kept as given.
						if (parser.getAttributeValue(null, "ismodifshow") == null) {
							property.setIsmodifshow("yes");
						} else {
							property.setIsmodifshow(parser.getAttributeValue(
									null, "ismodifshow"));
						}

						// The property joins the list at its start tag. Its values are attached at
						// the matching end tag, and that still reaches it because the list holds
						// the same object.
						propertys.add(property);
					} else if (nodeName.equals("valueitem")) {
						item = new ValueItem();
						item.setName(parser.getAttributeValue(null, "name"));
						item.setValue(parser.getAttributeValue(null, "value"));
						// Value items go into the list opened by the most recent propertyitem
						// start.
						values.add(item);
					}
					break;
				case XmlPullParser.END_TAG:
					if (nodeName.equals("propertyitem")) {
						if (property != null) {
							// Only a non-empty list is attached, after which values is cleared;
							// the next propertyitem start creates a new list.
							if (values != null && values.size() > 0) {
								property.setValues(values);
								values = null;
							}
						}
					} else if (nodeName.equals("bankitem")) {
						// A bank with no propertyitems is still added to the result, just without
						// a property list being set.
						if (propertys != null && propertys.size() > 0) {
							data.setPropertys(propertys);
						}
						dataList.add(data);
					}
					break;
				}
				// Text and other events match no case and are skipped; next advances to the
				// following event.
				eventType = parser.next();
			}
			Log.i("XmlPullParser", "dataList网络数据" + dataList.toString());
			// Reached only when the walk ends without an exception. On a parse or I/O error
			// nothing is cached or sent, and the error is only printed.
			saveToCache(dataList);
			Message message = Message.obtain();
			// 1048582 is the same what code WrongTypeRequest sends for a reply code of "1"; the
			// list itself travels in obj.
			message.what = 1048582;
			message.obj = dataList;
			getHandler().sendMessage(message);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the compiled applycardsupplement XML resource with the same rules as parseBankList. It
	 * returns the list, or null after a parse or I/O error.
	 */
	public static ArrayList<ApplyOcStepTwoData> loadLocalConfig(Context context) {
		Log.i("XmlPullParser", "读取本地的配置文件");
		XmlResourceParser parser = context.getResources().getXml(
				R.xml.applycardsupplement);
		ArrayList<ApplyOcStepTwoData> dataList = new ArrayList<ApplyOcStepTwoData>();
		try {
			int eventType = parser.getEventType();
			ApplyOcStepTwoData data = new ApplyOcStepTwoData();
			ArrayList<Property> propertys = new ArrayList<Property>();
			Property property = new Property();
			ArrayList<ValueItem> values = new ArrayList<ApplyOcStepTwoData.ValueItem>();
			ValueItem item = null;
			while (XmlPullParser.END_DOCUMENT != eventType)
			{
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (nodeName.equals("bankitem")) {
						data = new ApplyOcStepTwoData();
						propertys = new ArrayList<Property>();
						data.setBankId(parser.getAttributeValue(null, "bankid"));
						data.setBankName(parser.getAttributeValue(null,
								"bankname"));
						data.setNum(parser.getAttributeValue(null, "num"));
						data.setIsNormal(parser.getAttributeValue(null,
								"isnormal"));
						data.setSpecialcode(parser.getAttributeValue(null,
								"specialcode"));
					} else if (nodeName.equals("propertyitem")) {
						property = new Property();
						values = new ArrayList<ValueItem>();
						property.setWidgetType(parser.getAttributeValue(null,
								"widgettype"));
						property.setPropertyName(parser.getAttributeValue(null,
								"propertyname"));
						property.setProperty(parser.getAttributeValue(null,
								"property"));
						if (parser.getAttributeValue(null, "ismodifshow") == null) {
							property.setIsmodifshow("yes");
						} else {
							property.setIsmodifshow(parser.getAttributeValue(
									null, "ismodifshow"));
						}

						propertys.add(property);
					} else if (nodeName.equals("valueitem")) {
						item = new ValueItem();
						item.setName(parser.getAttributeValue(null, "name"));
						item.setValue(parser.getAttributeValue(null, "value"));
						values.add(item);
					}
					break;
				case XmlPullParser.END_TAG:
					if (nodeName.equals("propertyitem")) {
						if (property != null) {
							if (values != null && values.size() > 0) {
								property.setValues(values);
								values = null;
							}
						}
					} else if (nodeName.equals("bankitem")) {
						if (propertys != null && propertys.size() > 0) {
							data.setPropertys(propertys);
						}
						dataList.add(data);
					}
					break;
				}
				eventType = parser.next();
			}
			return dataList;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The resource parser is closed on both the success return and the error path.
			parser.close();
		}
		return null;
	}

	/**
	 * Stores the list through Utility.serializeToString so it can be read back from AppConfig. It
	 * is synchronized so concurrent parses write one at a time. An IOException is printed and
	 * ignored, so the handler message is still sent.
	 */
	private synchronized void saveToCache(ArrayList<ApplyOcStepTwoData> dataList) {
		try {
			String serializeStr = Utility.serializeToString(dataList);
			AppConfig.getInstance(context).setSupplementSerializeData(
					serializeStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
