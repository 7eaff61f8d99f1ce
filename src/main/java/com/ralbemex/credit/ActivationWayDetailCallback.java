/*
 * Turns a server XML reply into a list of card activation entries and passes the outcome to the
 * detail activity through its handler. onSuccess walks the pull parser once, builds one
 * CardActivationData per "row" element and sends the list as message 1048581. onError and
 * onMessage both send 1048576, carrying either a fixed text or the server's text. The activity's
 * handler field must be set before any response arrives, since every path posts to it.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.ralbemex.data.CardActivationData;
import com.ralbemex.data.CardActivationDetailData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ActivationWayDetailCallback extends ResponseCallback<XmlHelperData> {
    /**
     * Owning activity; only its handler field is used here.
     */
    final OcActivationWayDetailActivity activationWayDetailActivity;

    ActivationWayDetailCallback(OcActivationWayDetailActivity activationWayDetailActivity) {
        this.activationWayDetailActivity = activationWayDetailActivity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = "出错啦";
        activationWayDetailActivity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = message;
        activationWayDetailActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        int event = parser.getEventType();
        List<CardActivationData> data = new ArrayList<CardActivationData>();
        // Single forward pass: the event is read once before the loop and advanced at the end of
        // each pass, so every branch must fall through to parser.next() or the loop never ends.
        while (XmlPullParser.END_DOCUMENT != event) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Only start tags named "row" yield an entry; other elements and end tags are
                    // skipped, so a reply without rows still sends an empty list as a success.
                    if ("row".equals(tag)) {
                        CardActivationData wayData = new CardActivationData();
                        String cActivation = parser.getAttributeValue(null, "cactivation");
                        wayData.setIbankid(parser.getAttributeValue(null, "ibankid"));
                        wayData.setCbankname(parser.getAttributeValue(null, "cbankname"));
                        // The cactivation attribute carries JSON text that fastjson maps onto
                        // CardActivationDetailData fields by name.
                        CardActivationDetailData detailData = JSONObject.parseObject(cActivation, CardActivationDetailData.class);
                        wayData.setCactivation(detailData);
                        data.add(wayData);
                    }
                    break;
            }
            event = parser.next();
        }
        // 发送消息
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.obj = data;
        activationWayDetailActivity.handler.sendMessage(msg);
    }
}
