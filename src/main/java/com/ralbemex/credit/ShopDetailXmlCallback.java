/*
 * Parses the shop-detail XML response into one ShopInfoData and passes it to the activity's
 * requestHandler. A pull parser is walked tag by tag. A "rows" element fills the shop's own
 * fields, each "row" element becomes a BankSaleData, and each "store" element becomes a reduced
 * ShopInfoData for another shop. After END_DOCUMENT both lists are attached to the shop and sent
 * as code 1048581. Failures and server text are sent as code 1048576, and the Handler moves the UI
 * work onto its own looper.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.BankSaleData;
import com.ralbemex.data.ShopInfoData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ShopDetailXmlCallback extends ResponseCallback<XmlHelperData> {
    final ShopDetailActivity activity;

    ShopDetailXmlCallback(ShopDetailActivity shopDetailActivity) {
        this.activity = shopDetailActivity;
    }

    /**
     * Errors are passed on as server text, so the handler gets a message and the activity is told
     * the load failed.
     */
    @Override
    public void onError(Request request, Exception exception) {
        onMessage(exception.toString());
    }

    @Override
    public void onMessage(String s) {
        // Message.obtain takes a pooled message; obj carries the raw text the handler shows.
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = s;
        activity.requestHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        // The event type is read once before the loop and advanced only at the end of each pass,
        // so every event, including the first, is looked at.
        int eventType = parser.getEventType();
        ShopInfoData shopInfoData = new ShopInfoData();
        ArrayList<BankSaleData> bankSaleList = new ArrayList<BankSaleData>();
        ArrayList<ShopInfoData> otherShops = new ArrayList<ShopInfoData>();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName is null for non-tag events; putting the literal first in each equals keeps a
            // null name from throwing.
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rows".equals(tag)) {
                        // Missing attributes come back as null and are stored as null; if several
                        // "rows" elements appear, each one overwrites the same fields, so the last
                        // wins.
                        shopInfoData.setShopId(parser.getAttributeValue(null, "istoreid"));
                        shopInfoData.setName(parser.getAttributeValue(null, "cstorename"));
                        shopInfoData.setPic(parser.getAttributeValue(null, "cpicurl1"));
                        shopInfoData.setAddress(parser.getAttributeValue(null, "caddress"));
                        shopInfoData.setBId(parser.getAttributeValue(null, "ibussinessid"));
                        shopInfoData.setPhoneNum(parser.getAttributeValue(null, "ctel"));
                        shopInfoData.setBCount(parser.getAttributeValue(null, "count"));
                        shopInfoData.setHasGood(parser.getAttributeValue(null, "ipraise"));
                        shopInfoData.setHasCollect(parser.getAttributeValue(null, "isave"));
                        shopInfoData.setGoodNum(parser.getAttributeValue(null, "ipraisetimes"));
                        shopInfoData.setCollectNum(parser.getAttributeValue(null, "isavetimes"));
                        shopInfoData.setLat(parser.getAttributeValue(null, "clat"));
                        shopInfoData.setLng(parser.getAttributeValue(null, "clng"));

                        shopInfoData.setLogo(parser.getAttributeValue(null, "clogo"));
                        // ctitle also supplies each bank sale's title below, read from a different
                        // element.
                        shopInfoData.setBriefContent(parser.getAttributeValue(null, "ctitle"));
                    } else if ("row".equals(tag)) {
                        // A new object for each "row" keeps entries separate; bankSaleList keeps
                        // document order.
                        BankSaleData bankSaleData = new BankSaleData();
                        bankSaleData.setBankName(parser.getAttributeValue(null, "cbankname"));
                        bankSaleData.setBankShortName(parser.getAttributeValue(null, "ishortname"));
                        bankSaleData.setTitle(parser.getAttributeValue(null, "ctitle"));
                        bankSaleData.setActivityTime(parser.getAttributeValue(null, "activitytime"));
                        bankSaleData.setEndTime(parser.getAttributeValue(null, "endtime"));
                        bankSaleData.setDetail(parser.getAttributeValue(null, "ccontent"));
                        bankSaleData.setSaleType(parser.getAttributeValue(null, "cptype"));
                        bankSaleData.setOpenCardUrl(parser.getAttributeValue(null, "cardaddr"));

                        bankSaleList.add(bankSaleData);
                    } else if ("store".equals(tag)) {
                        // Only name, address, phone and coordinates are read for other shops;
                        // their other fields keep ShopInfoData's defaults.
                        ShopInfoData otherShop = new ShopInfoData();
                        otherShop.setName(parser.getAttributeValue(null, "cstorename"));
                        otherShop.setAddress(parser.getAttributeValue(null, "caddress"));
                        otherShop.setPhoneNum(parser.getAttributeValue(null, "ctel"));
                        otherShop.setLat(parser.getAttributeValue(null, "clat"));
                        otherShop.setLng(parser.getAttributeValue(null, "clng"));
                        otherShops.add(otherShop);

                    }
                    break;
                default:
                    break;
            }
            // An XmlPullParserException or IOException from next() leaves onSuccess, and no
            // 1048581 message is sent.
            eventType = parser.next();
        }

        // The lists are attached only after the whole document is read, so the handler gets
        // complete lists, which may be empty.
        shopInfoData.setBankList(bankSaleList);
        shopInfoData.setOtherShopList(otherShops);
        // obtainMessage binds the message to requestHandler; sendMessage then queues it.
        Message message = activity.requestHandler.obtainMessage();
        message.what = 1048581;
        message.obj = shopInfoData;
        activity.requestHandler.sendMessage(message);

    }

}
