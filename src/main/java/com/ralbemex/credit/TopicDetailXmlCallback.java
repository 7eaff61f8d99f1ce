/*
 * Parses the topic-detail XML and sends up to three kinds of message to the activity's handler as
 * it goes. A "pageinfo" tag is sent at once as a RecordCount (code 1048577). Each "rows" tag is
 * sent at once as a VoucherData for the banner (code 1048587). Every "row" tag is collected into a
 * list of POIResultData that is sent after the document ends (code 1048585). Because that list is
 * sent last, the handler already holds the page info when it decides whether to append. Errors and
 * server text use code 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.POIResultData;
import com.ralbemex.data.RecordCount;
import com.ralbemex.data.VoucherData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class TopicDetailXmlCallback extends ResponseCallback<XmlHelperData> {
    final TopicDetailActivity activity;

    TopicDetailXmlCallback(TopicDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception exception) {
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = exception.getMessage();
        activity.handler.sendMessage(message);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        int eventType = parser.getEventType();
        ArrayList<POIResultData> topicList = new ArrayList<POIResultData>();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("pageinfo".equals(nodeName)) {
                        // Both start at 0 so a failed parse still yields a RecordCount.
                        int pagenum = 0, totalpage = 0;
                        try {
                            // tp is parsed first: if it fails, pn is never read and both stay 0.
                            // If pn fails after tp succeeded, totalpage is reset to 0, e.g. tp "5"
                            // with pn "x" gives tp 0 and pn 0. A missing attribute gives null,
                            // which also throws and ends the same way.
                            totalpage = Integer.valueOf(parser.getAttributeValue(
                                    null, "tp"));//总页数
                            pagenum = Integer.valueOf(parser.getAttributeValue(null,
                                    "pn"));//当前页码
                        } catch (Exception ex) {
                            totalpage = 0;
                        }
                        RecordCount pageInfo = new RecordCount();
                        pageInfo.setTp(totalpage);
                        pageInfo.setPn(pagenum);
                        // Sent in the middle of parsing, so it is queued ahead of the row-list
                        // message.
                        Message message = activity.handler.obtainMessage();
                        message.what = 1048577;
                        message.obj = pageInfo;
                        activity.handler.sendMessage(message);
                    }else if ("rows".equals(nodeName)) {
                        VoucherData voucherData = new VoucherData();
                        voucherData.setTitle(parser.getAttributeValue(null, "ctitle"));
                        voucherData.setSubTitle(parser.getAttributeValue(null, "csubtitle"));
                        voucherData.setImage(parser.getAttributeValue(null, "cpicurl"));
                        voucherData.setId(parser.getAttributeValue(null, "itopicid"));
                        voucherData.setLookNum(parser.getAttributeValue(null, "iclickcount"));
                        voucherData.setIntro(parser.getAttributeValue(null, "ccontent"));
                        // One message for each "rows" element; if several appear, each one updates
                        // the banner and the last one stays on screen.
                        Message message = Message.obtain();
                        message.obj = voucherData;
                        message.what = 1048587;
                        activity.handler.sendMessage(message);
                    }else if("row".equals(nodeName)) {
                        // Each row becomes one POI in document order; attributes are kept as
                        // strings, and missing ones as null.
                        POIResultData poi = new POIResultData();
                        poi.setStoreId(parser.getAttributeValue(null, "istoreid"));
                        poi.setName(parser.getAttributeValue(null, "cname"));
                        poi.setLogo(parser.getAttributeValue(null, "clogo"));
                        poi.setDistance(parser.getAttributeValue(null, "distance"));
                        poi.setBankList(parser.getAttributeValue(null, "bankids"));
                        poi.setTitle(parser.getAttributeValue(null, "cheaptitle"));
                        poi.setSaleType(parser.getAttributeValue(null, "ccheaptype"));
                        poi.setSaleLevel(parser.getAttributeValue(null, "salelevel"));
                        topicList.add(poi);
                    }
            }
            // An exception from next() leaves onSuccess after any page-info or banner messages
            // have already been sent, and no row list is sent.
            eventType = parser.next();
        }
        // Sent even when empty; the handler then uses the page number to decide what an empty list
        // means.
        Message message = Message.obtain();
        message.obj = topicList;
        message.what = 1048585;
        activity.handler.sendMessage(message);
    }


}
