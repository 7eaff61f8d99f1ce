/*
 * Parses the supermarket-list XML in one pass into a list of SupermarketData and posts it to the
 * list activity's handler as code 1048581. Each "MarketItem" start tag becomes one entry in
 * document order, and all other tags are ignored. Error text and server messages are sent as code
 * 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.SupermarketData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.AppConfig;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SupermarketListXmlCallback extends ResponseCallback<XmlHelperData> {
    final SupermarketListActivity activity;

    SupermarketListXmlCallback(SupermarketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception exception) {
        Message message = Message.obtain();
        message.what = 1048576;
        // getMessage can be null; SupermarketListHandler does not read obj for this code.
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
        //一次性返回, 不分页
        XmlPullParser parser = xmlHelperData.getParser();
        int eventType = parser.getEventType();
        // Stays empty when the response has no MarketItem tags, and the empty list is still sent.
        List<SupermarketData> supermarketDatas = new ArrayList<SupermarketData>();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName is null on non-tag events; the literal-first equals keeps that from
            // throwing.
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("MarketItem".equals(nodeName)) {
                        SupermarketData data = new SupermarketData();
                        data.setSupermarketId(parser.getAttributeValue(null, "imarketid"));
                        data.setSupermarketName(parser.getAttributeValue(null, "cname"));
                        data.setLogoUrl(parser.getAttributeValue(null, "clogolist"));
                        data.setTitle(parser.getAttributeValue(null, "ctitle"));

                        String startDate= parser.getAttributeValue(null, "cstartdate");
                        String endDate= parser.getAttributeValue(null, "cendtdate");
                        // A missing or empty date leaves the field unset; a ParseException is
                        // printed and only that date is lost. For example, a malformed cstartdate
                        // leaves the start unset, the end can still be set, and the entry is still
                        // added.
                        if(!TextUtils.isEmpty(startDate)){
                        
                            try {
                                data.setStartDate(AppConfig.dateFormat.parse(startDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!TextUtils.isEmpty(endDate)){
                            try {
                                data.setEndDate(AppConfig.dateFormat.parse(endDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        supermarketDatas.add(data);
                    }

                    break;
            }
            // An exception from next() leaves onSuccess, and no 1048581 message is sent.
            eventType = parser.next();
        }
        Message message = Message.obtain();
        message.what = 1048581;
        // The handler gets the whole List as obj.
        message.obj = supermarketDatas;
        activity.handler.sendMessage(message);
    }
}
