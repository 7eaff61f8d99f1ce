package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns request outcomes into handler messages or a parse of the response.
 */
class YouhuiRequestCallback extends ResponseCallback<XmlHelperData> {

    final YouhuiActivity activity;
    final String requestType;

    YouhuiRequestCallback(YouhuiActivity activity, String requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = activity.handler.obtainMessage();
        // Request type "1" maps to message 2 and every other type to 4. onMessage below uses the
        // same mapping.
        if ("1".equals(requestType)) {
            msg.what = 2;
        } else {
            msg.what = 4;
        }
        msg.obj = "请求失败";
        msg.sendToTarget();
    }

    @Override
    public void onSuccess(XmlHelperData response)
            throws XmlPullParserException, IOException {
        // Parsing and any follow-up messages are left to the activity.
        activity.parseResponse(response, requestType);
    }

    @Override
    public void onMessage(String message) {
        Message msg = activity.handler.obtainMessage();
        if ("1".equals(requestType)) {
            msg.what = 2;
        } else {
            msg.what = 4;
        }
        msg.obj = "请求异常";
        msg.sendToTarget();
    }

}
