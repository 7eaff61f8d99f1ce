/*
 * Callback for one page request from YouhuiActivity, which keeps the requested page number as a
 * string. A successful response goes straight to the activity's parseResponse together with that
 * page. Errors and server messages are posted to the activity's handler as failure messages, each
 * with its own text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class YouhuiRequestCallback extends ResponseCallback<XmlHelperData> {

    final YouhuiActivity activity;
    final String requestedPn;

    YouhuiRequestCallback(YouhuiActivity activity, String requestedPn) {
        this.activity = activity;
        this.requestedPn = requestedPn;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = activity.handler.obtainMessage();
        // Requested page "1" maps to message 2 and every other page to 4. onMessage below uses the
        // same mapping.
        if ("1".equals(requestedPn)) {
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
        // Parsing and any messages that follow from it are left to the activity. This callback
        // posts nothing itself on success.
        activity.parseResponse(response, requestedPn);
    }

    @Override
    public void onMessage(String message) {
        Message msg = activity.handler.obtainMessage();
        if ("1".equals(requestedPn)) {
            msg.what = 2;
        } else {
            msg.what = 4;
        }
        msg.obj = "请求异常";
        msg.sendToTarget();
    }

}
