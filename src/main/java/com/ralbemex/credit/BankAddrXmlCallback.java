/*
 * Parses the bank branch XML page into BankAddrData objects and posts them to the activity's
 * handler as 0x00100005, with the page count from the count element in arg1. Request errors and
 * server messages both post 0x00100000 instead, which BankAddrListHandler turns into the empty or
 * error state.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.BankAddrData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class BankAddrXmlCallback extends ResponseCallback<XmlHelperData> {
    final BankAddrListActivity activity;

    BankAddrXmlCallback(BankAddrListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message m = Message.obtain();
        m.what = 0x00100000;
        m.obj = "出问题啦";
        activity.handler.sendMessage(m);
    }

    @Override
    public void onSuccess(XmlHelperData t) throws XmlPullParserException, IOException {
        XmlPullParser parser = t.getParser();
        int eventType = parser.getEventType();
        String tagName;
        List<BankAddrData> dataList = new ArrayList<BankAddrData>();

        BankAddrData addrData = null;
        // Stays -1 when no count element arrives or its tp attribute does not parse.
        int totalPages = -1;
        // Walks the pull parser event by event; only START_TAG events for row and count are read,
        // and all others are skipped.
        while (XmlPullParser.END_DOCUMENT != eventType) {
            tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(tagName)) {
                        addrData = new BankAddrData();
                        addrData.setCnetpointname(parser.getAttributeValue(null, "cnetpointname"));
                        addrData.setCaddr(parser.getAttributeValue(null, "caddr"));
                        addrData.setCphone(parser.getAttributeValue(null, "cphone"));
                        // A failed number parse leaves the remaining fields unset, so a bad clng
                        // also skips clat and distance, but the row is still added.
                        try {
                            addrData.setClng(Double.parseDouble(parser.getAttributeValue(null,
                                    "clng")));
                            addrData.setClat(Double.parseDouble(parser.getAttributeValue(null,
                                    "clat")));
                            int distance = Integer.parseInt(parser.getAttributeValue(null,
                                    "distance"));
                            String distanceString = "";
                            // Distance is shown by range: 0 or less gives an empty string, 50
                            // gives "<100m", 450 gives "450m", and 1234 gives round(12.34) / 10 =
                            // "1.2km", one decimal place.
                            if (distance > 0) {
                                if (distance < 100) {
                                    distanceString = "<100m";
                                } else if (distance < 1000) {
                                    distanceString = distance + "m";
                                } else if (distance >= 1000) {
                                    distanceString = Math.round((distance / 1000f) * 10) / 10f +
                                            "km";
                                }
                            }
                            addrData.setDistance(distanceString);
                        } catch (Exception ex) {
                        }
                        dataList.add(addrData);

                    } else if ("count".equals(tagName)) {
                        try {
                            totalPages = Integer.parseInt(parser.getAttributeValue(null, "tp"));
                        } catch (Exception ex) {

                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        // Sent even when no rows were found, so an empty list also reaches the handler.
        Message m = Message.obtain();
        m.what = 0x00100005;
        m.arg1 = totalPages;
        m.obj = dataList;
        activity.handler.sendMessage(m);
    }

    @Override
    public void onMessage(String msg) {
        Message m = Message.obtain();
        m.what = 0x00100000;
        m.obj = msg;
        activity.handler.sendMessage(m);
    }

}
