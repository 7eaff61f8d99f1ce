/*
 * Handles the reply to a forgot-password request, and every outcome is posted to the activity's
 * handler. onSuccess scans the XML for a phone element and posts its text under what 1048581.
 * onError posts a fixed error text and onMessage posts the server's own text, both under what
 * 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ForgetPwdPhoneCallback extends ResponseCallback<XmlHelperData> {
    final CreditInfoForgetPwdActivity activity;


    ForgetPwdPhoneCallback(CreditInfoForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = "出错啦";
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlInfo) throws XmlPullParserException, IOException {
        // 接口返回手机号码
        XmlPullParser xmlPullParser = xmlInfo.getParser();
        int type = xmlPullParser.getEventType();
        // Stays empty when no phone element appears. If several appear, the last one wins, because
        // the loop keeps overwriting it.
        String phone = "";
        while (type != XmlPullParser.END_DOCUMENT) {
            String nodeName = xmlPullParser.getName();
            if (type == XmlPullParser.START_TAG && "phone".equals(nodeName)) {
                // nextText leaves the parser on the matching end tag, so the next() below moves
                // past it instead of reading the text twice.
                phone = xmlPullParser.nextText();
            }
            type = xmlPullParser.next();
        }
        Message msg = Message.obtain();
        msg.what = 1048581;
        msg.obj = phone;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String response) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }
}
