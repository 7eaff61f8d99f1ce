/*
 * Reports the result of sending a verification code for QueryApplyStateActivity as toasts: success
 * and server messages each show one, while onError shows nothing.
 */
package com.ralbemex.credit;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class SendCodeCallback extends ResponseCallback<JSONObject> {
    final QueryApplyStateActivity activity;

    SendCodeCallback(QueryApplyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    @Override
    public void onSuccess(JSONObject response) throws XmlPullParserException, IOException {
        try{
            // Any exception from showToast is caught and dropped here.
            activity.showToast("验证码已发送,请耐心等待");
        }catch (Exception e){

        }
    }

    @Override
    public void onMessage(String message) {
        activity.showToast("发送失败:"+message);
    }

}
