/*
 * Parses an XML shop list response for OtherShopActivity and reports back only through the
 * activity's handler. onSuccess walks the pull parser once: a count tag posts a RecordCount at
 * once as message 1048577, each row tag adds a ShopInfoData, and the full list is posted as
 * 1048585 after the document ends, so a count posted earlier is queued ahead of the list. Errors
 * and server messages are both posted as 1048576 carrying text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.RecordCount;
import com.ralbemex.data.ShopInfoData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class OtherShopXmlCallback extends ResponseCallback<XmlHelperData> {
    final OtherShopActivity activity;

    OtherShopXmlCallback(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        // e.getMessage() can be null, so the handler may receive a null obj.
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = response.getParser();
        int evtType = xmlPullParser.getEventType();
        List<ShopInfoData> shopInfoDatas = new ArrayList<ShopInfoData>();
        while (XmlPullParser.END_DOCUMENT != evtType) {
            // getName() is read for every event, but only START_TAG events use it; other event
            // types fall through the switch.
            String tag = xmlPullParser.getName();
            switch (evtType) {
                case XmlPullParser.START_TAG:
                    if ("count".equals(tag)) {
                        // If either attribute is missing or not an integer, valueOf throws and
                        // both end as 0: for tp="5", pn="x", tp is first set to 5, then the catch
                        // resets it to 0 while pn was never assigned.
                        int tp = 0;
                        int pn = 0;
                        try {
                            tp = Integer.valueOf(xmlPullParser.getAttributeValue(null, "tp"));
                            pn = Integer.valueOf(xmlPullParser.getAttributeValue(null, "pn"));
                        }catch (Exception e){
                            tp = 0;
                        }
                        RecordCount recordCount = new RecordCount();
                        recordCount.setTp(tp);
                        recordCount.setPn(pn);
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 1048577;
                        msg.obj = recordCount;
                        activity.handler.sendMessage(msg);

                    } else if ("row".equals(tag)) {
                        ShopInfoData shopInfoData = new ShopInfoData();
                        // Attributes absent from a row are stored as null; lat and lng stay
                        // strings here.
                        shopInfoData.setName(xmlPullParser.getAttributeValue(null, "cstorename"));
                        shopInfoData.setAddress(xmlPullParser.getAttributeValue(null, "caddress"));
                        shopInfoData.setPhoneNum(xmlPullParser.getAttributeValue(null, "ctel"));
                        shopInfoData.setLat(xmlPullParser.getAttributeValue(null, "clat"));
                        shopInfoData.setLng(xmlPullParser.getAttributeValue(null, "clng"));
                        shopInfoDatas.add(shopInfoData);
                    }
                    break;
            }
            evtType = xmlPullParser.next();
        }
        // Sent even when no row was found, in which case obj is an empty list.
        Message msg = Message.obtain();
        msg.obj = shopInfoDatas;
        msg.what = 1048585;
        activity.handler.sendMessage(msg);
    }

}
