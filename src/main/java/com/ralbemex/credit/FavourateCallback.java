/*
 * Parses the favorites reply into two lists and posts them to the favorites screen. A single pass
 * over the XML fills a list of store offers from "row" elements and a list of coupon groups from
 * "coupon" elements. Each "cheap" element is added to the group opened most recently. Both lists
 * travel in a map under the keys "poiResultDatas" and "mainQuickDatas" as message 200, while
 * server messages arrive as 500.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.CouponData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.POIResultData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class FavourateCallback extends ResponseCallback<XmlHelperData> {
    final MyFavourateActivity myFavourateActivity;

    FavourateCallback(MyFavourateActivity myFavourateActivity) {
        this.myFavourateActivity = myFavourateActivity;
    }

    @Override
    public void onError(Request request, Exception e) {


    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 500;
        msg.obj = message;
        myFavourateActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        int event = parser.getEventType();
        // The map is filled before parsing, so both keys are present even when the reply holds no
        // matching elements.
        Map<String, ArrayList> map = new HashMap<String, ArrayList>();
        ArrayList<POIResultData> poiResultDatas = new ArrayList<POIResultData>();
        ArrayList<MainQuickData> mainQuickDatas = new ArrayList<MainQuickData>();
        // Points at the coupon list of the latest "coupon" element and is replaced at each new
        // coupon. The reply must therefore place each coupon's "cheap" entries after that coupon
        // and before the next one.
        ArrayList<CouponData> currentCouponListData = null;
        map.put("poiResultDatas", poiResultDatas);
        map.put("mainQuickDatas", mainQuickDatas);
        while (XmlPullParser.END_DOCUMENT != event) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(tag)) {// poi优惠
                        POIResultData data = new POIResultData();
                        String cLogo = parser.getAttributeValue(null, "clogo");
                        data.setLogo(cLogo);
                        String discount = parser.getAttributeValue(null, "ccheaptype");
                        data.setSaleType(discount);
                        String cName = parser.getAttributeValue(null, "cname");
                        data.setName(cName);
                        String bankIds = parser.getAttributeValue(null, "bankids");
                        data.setBankList(bankIds);
                        String title = parser.getAttributeValue(null, "cheaptitle");
                        data.setTitle(title);
                        String storeId = parser.getAttributeValue(null, "istoreid");
                        data.setStoreId(storeId);
                        String iExpire = parser.getAttributeValue(null, "iexpire");
                        // Only the exact text "1" marks the offer expired; any other value or a
                        // missing attribute counts as not expired.
                        data.setIsExpire("1".equals(iExpire));
                        poiResultDatas.add(data);
                    } else if ("coupon".equals(tag)) {
                        currentCouponListData = new ArrayList<CouponData>();
                        MainQuickData data = new MainQuickData();
                        data.setTitle(parser.getAttributeValue(null, "cname"));
                        data.setPicUrl(parser.getAttributeValue(null, "clogo"));
                        data.setType("1");
                        // The group keeps a reference to the same list object that later "cheap"
                        // elements fill, so entries parsed after this point still show up in the
                        // group.
                        data.setmSubListData(currentCouponListData);
                        mainQuickDatas.add(data);
                    } else if ("cheap".equals(tag)) {
                        CouponData data = new CouponData();
                        data.setTitle(parser.getAttributeValue(null, "ctitle"));
                        data.setPicUrl(parser.getAttributeValue(null, "cimgurl"));
                        data.setDate(parser.getAttributeValue(null, "cenddate"));
                        data.setPrice(parser.getAttributeValue(null, "cdiscount"));
                        data.setCouponId(parser.getAttributeValue(null, "icheapid"));
                        // Unlike store rows, the coupon's expire flag is stored as the raw
                        // attribute text rather than a boolean.
                        data.setIsExpire(parser.getAttributeValue(null, "iexpire"));
                        // Every coupon parsed here is marked as collected with "1".
                        data.setCollected("1");
                        currentCouponListData.add(data);
                    }
                    break;
            }
            event = parser.next();
        }
        // 发送消息
        Message msg = Message.obtain();
        msg.what = 200;
        msg.obj = map;
        // The map and its lists are handed over by reference inside the message; this callback
        // keeps no copy.
        myFavourateActivity.handler.sendMessage(msg);

    }
}
