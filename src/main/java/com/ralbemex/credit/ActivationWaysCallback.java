/*
 * Parses a server XML reply into card activation entries for the activation ways screen and
 * reports the result on that activity's handler. Each "row" element becomes one CardActivationData
 * whose cactivation attribute is decoded from JSON. The full list goes out as message 1048581,
 * while failures and server messages go out as 1048576. The activity must have its handler in
 * place before the request is made.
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

class ActivationWaysCallback extends ResponseCallback<XmlHelperData> {
    final OcActivationWaysActivity activationWaysActivity;

    ActivationWaysCallback(OcActivationWaysActivity activationWaysActivity) {
        this.activationWaysActivity = activationWaysActivity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        // Transport failures get a fixed text; the exception itself is not forwarded.
        msg.obj = "出错啦";
        activationWaysActivity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = message;
        activationWaysActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        int event = parser.getEventType();
        List<CardActivationData> data = new ArrayList<CardActivationData>();
        // The loop ends at END_DOCUMENT; parser.next() at the bottom of each pass is what advances
        // it.
        while (XmlPullParser.END_DOCUMENT != event) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Rows are appended in document order; with no rows the empty list is still
                    // sent as a success.
                    if ("row".equals(tag)) {
                        CardActivationData wayData = new CardActivationData();
                        String cActivation = parser.getAttributeValue(null, "cactivation");
                        wayData.setIbankid(parser.getAttributeValue(null, "ibankid"));
                        wayData.setCbankname(parser.getAttributeValue(null, "cbankname"));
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
        activationWaysActivity.handler.sendMessage(msg);
    }
}
