/*
 * Handles the normal login request and reports to the login screen's handler. Code "1" in the
 * reply posts 100, while errors and server messages post 101 with their text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.AppConfig;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 正常登录的callback
 */
class LoginCallback extends ResponseCallback<XmlHelperData> {
    final LoginActivity loginActivity;

    LoginCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = loginActivity.handler.obtainMessage();
        msg.what = 101;
        // An exception's message may be null, so the receiver of 101 can get a null obj.
        msg.obj = e.getMessage();
        msg.sendToTarget();
    }

    @Override
    public void onMessage(String message) {
        Message msg = loginActivity.handler.obtainMessage();
        msg.what = 101;
        msg.obj = message;
        msg.sendToTarget();
    }

    @Override
    public void onResponseHeader(String key, String value) {
        // Each response header name and value is passed to AppConfig as it is reported.
        AppConfig.getInstance(loginActivity).saveAtlLogin(key, value, "");
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        String result = xmlHelperData.getCode();
        // Any other code sends nothing, so the screen gets no message for it.
        if ("1".equals(result)) {
            loginActivity.handler.sendEmptyMessage(100);
        }
    }
}
