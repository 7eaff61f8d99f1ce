/*
 * Parses one page of shop search results from XML and posts it to SearchResultActivity's handler,
 * which SearchResultHandler applies. onSuccess turns each row element into a POIResultData in a
 * list. It takes the page number and page count from the rows element's pn and tp attributes,
 * which travel as arg1 and arg2 with what 1048581. onError and onMessage both post what 1048576
 * with a text in obj.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.POIResultData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SearchResultCallback extends ResponseCallback<XmlHelperData> {

    final SearchResultActivity activity;

    SearchResultCallback(SearchResultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onError(Request request, Exception e) {
        // obj carries the exception's message, which can be null. SearchResultHandler does not
        // read obj for this code and only shows the no-data views.
        Message msg = Message.obtain();
        // 请求失败
        msg.what = 1048576;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = data.getParser();
        int eventType = xmlPullParser.getEventType();
        ArrayList<POIResultData> list = new ArrayList<POIResultData>();
        // -1 marks that no rows element was seen; both values are posted unchanged in that case.
        int pageIndex = -1;
        int pageCount = -1;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String tagName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    // A new object is made for every start tag, but only those filled from a row
                    // tag are added to the list.
                    POIResultData poiData = new POIResultData();
                    if ("rows".equals(tagName)) {
                        poiData.setShopCount(xmlPullParser.getAttributeValue(null, "rc"));
                        // A missing or non-numeric pn or tp makes parseInt throw
                        // NumberFormatException. Because it is unchecked, it escapes onSuccess
                        // without a message being posted.
                        pageIndex = Integer.parseInt(xmlPullParser
                                .getAttributeValue(null, "pn"));
                        pageCount = Integer.parseInt(xmlPullParser
                                .getAttributeValue(null, "tp"));
                    } else if ("row".equals(tagName)) {
                        poiData.setId(xmlPullParser
                                .getAttributeValue(null, "ibussinessid"));
                        // clng "116.4" becomes 116.4. A missing attribute passes null to
                        // Double.valueOf, which throws, and so does a non-numeric value.
                        poiData.setLongitude(Double.valueOf(xmlPullParser
                                .getAttributeValue(null, "clng")));
                        poiData.setLatitude(Double.valueOf(xmlPullParser
                                .getAttributeValue(null, "clat")));
                        poiData.setName(xmlPullParser.getAttributeValue(null,
                                "cstorename"));
                        poiData.setAddress(xmlPullParser.getAttributeValue(
                                null, "caddress"));
                        poiData.setDistance(xmlPullParser.getAttributeValue(
                                null, "distance"));
                        // The title comes from the saleContent attribute, while the bank list
                        // below comes from saleTitle.
                        poiData.setTitle(xmlPullParser.getAttributeValue(
                                null, "saleContent"));
                        poiData.setLogo(xmlPullParser.getAttributeValue(null, "clogo"));
                        poiData.setBankList(xmlPullParser.getAttributeValue(null, "saleTitle"));
                        poiData.setStoreId(xmlPullParser.getAttributeValue(null, "istoreid"));
                        poiData.setSaleType(xmlPullParser.getAttributeValue(null, "saleType"));
                        poiData.setSaleLevel(xmlPullParser.getAttributeValue(null, "saleLevel"));
                        poiData.setBusinessName(xmlPullParser.getAttributeValue(null, "cname"));
                        // Rows are appended in document order, so the list keeps the server's
                        // ordering.
                        list.add(poiData);
                    }
                    break;
                }
            }
            eventType = xmlPullParser.next();
        }
        // obtainMessage sets this handler as the message target before sendMessage queues it.
        Message msg = activity.handler.obtainMessage();
        // 请求成功
        msg.what = 1048581;
        // The list may be empty when no row elements arrive. SearchResultHandler then shows the
        // no-data views.
        msg.obj = list;
        // Page data rides in the int fields; pn "2" and tp "5" become arg1 2 and arg2 5, which the
        // handler stores as currentPage and pageCount.
        msg.arg1 = pageIndex;
        msg.arg2 = pageCount;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        // 请求失败
        msg.what = 1048576;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }
}
