/*
 * Parses the points XML response for PointsLifeActivity into one PointsData and posts it to the
 * activity's handler as message 1048581 once the document ends. In the single parser pass,
 * myaccount sets the total, each bankitem becomes a PointsAccountData, and each fontaitem becomes
 * a FontaData with its own exchange-type list that later exchangetypeitem tags fill. Errors and
 * server messages are posted as 1048576 with their text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.ExchangeTypeData;
import com.ralbemex.data.FontaData;
import com.ralbemex.data.PointsAccountData;
import com.ralbemex.data.PointsData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class PointsXmlCallback extends ResponseCallback<XmlHelperData> {
    final PointsLifeActivity activity;

    PointsXmlCallback(PointsLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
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
        PointsData pointsData = new PointsData();
        List<PointsAccountData> list = new ArrayList<PointsAccountData>();
        List<FontaData> fontaDatas = new ArrayList<FontaData>();
        // Holds the exchange list of the latest fontaitem; it is replaced at each fontaitem, so an
        // exchangetypeitem is attached to the nearest fontaitem before it.
        List<ExchangeTypeData> exchangeDatas = null;
        while (XmlPullParser.END_DOCUMENT != evtType) {
            String tag = xmlPullParser.getName();
            switch (evtType) {
                case XmlPullParser.START_TAG:
                    if ("myaccount".equals(tag)) {
                        // parseFloat throws on a missing or non-numeric totalpoints, and the
                        // exception leaves onSuccess, so nothing is posted from here.
                        pointsData.setTotalPoints(Float.parseFloat(xmlPullParser.getAttributeValue(null, "totalpoints")));
                    } else if ("bankitem".equals(tag)) {
                        PointsAccountData accountData = new PointsAccountData();
                        // points is parsed the same strict way; a bad value ends the parse in the
                        // same manner.
                        accountData.setPoints(Float.parseFloat(xmlPullParser.getAttributeValue(null, "points")));
                        accountData.setBankId(xmlPullParser.getAttributeValue(null, "bankid"));
                        accountData.setBankName(xmlPullParser.getAttributeValue(null, "bankname"));
                        accountData.setCardNum(xmlPullParser.getAttributeValue(null, "cardnum"));
                        list.add(accountData);

                    } else if ("fontaitem".equals(tag)) {
                        FontaData data = new FontaData();
                        data.setFontaId(xmlPullParser.getAttributeValue(null, "icommid"));
                        data.setPicUrl(xmlPullParser.getAttributeValue(null, "clistimg"));
                        data.setExchangeUrl(xmlPullParser.getAttributeValue(null, "cfetchurl"));
                        data.setTitle(xmlPullParser.getAttributeValue(null, "cname"));
                        data.setContent(xmlPullParser.getAttributeValue(null, "ctitle"));
                        data.setBankId(xmlPullParser.getAttributeValue(null, "ibankid"));
                        data.setBankName(xmlPullParser.getAttributeValue(null, "cbankname"));
                        data.setOriginalPrice(xmlPullParser.getAttributeValue(null, "coriginprice"));
                        // Unlike points, a missing or bad required value is ignored and the field
                        // keeps whatever FontaData holds by default.
                        try {
                            data.setRequired(Float.parseFloat(xmlPullParser.getAttributeValue(null, "required")));
                        } catch (Exception e) {
                        }
                        // A fresh list per fontaitem: fontaitem A, exchangetypeitem x, fontaitem
                        // B, exchangetypeitem y gives A the list [x] and B the list [y].
                        exchangeDatas = new ArrayList<ExchangeTypeData>();
                        data.setExchangeTypeList(exchangeDatas);
                        fontaDatas.add(data);
                    } else if ("exchangetypeitem".equals(tag)) {
                        ExchangeTypeData etData = new ExchangeTypeData();
                        // Only the ccash attribute is read for each exchange type.
                        etData.setExchangetype(xmlPullParser.getAttributeValue(null, "ccash"));
                        exchangeDatas.add(etData);
                    }
                    break;
            }
            evtType = xmlPullParser.next();
        }
        // Both lists are set even when empty, so the posted PointsData carries non-null lists from
        // this method.
        pointsData.setPointsAccountDataList(list);
        pointsData.setFontaList(fontaDatas);
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.obj = pointsData;
        activity.handler.sendMessage(msg);
    }

}
