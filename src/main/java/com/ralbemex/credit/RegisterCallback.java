/*
 * Handles the registration response for VerificationCodeActivity's handler. A code of "1" sends
 * empty message 100, and other codes send nothing. Errors and server messages send 101 with their
 * text. Every response header is saved through AppConfig.saveAtlLogin.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.AppConfig;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class RegisterCallback extends ResponseCallback<XmlHelperData> {

    final VerificationCodeActivity activity;

    RegisterCallback(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Request request, final Exception e) {
        final Message msg = activity.handler.obtainMessage();
        msg.what = 101;
        msg.obj = e.getMessage();
        // sendToTarget delivers the message to activity.handler, the handler obtainMessage bound
        // it to.
        msg.sendToTarget();
    }

    @Override
    public void onSuccess(final XmlHelperData object) throws XmlPullParserException, IOException {

        if ("1".equals(object.getCode())) {
            activity.handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onMessage(final String message) {
        final Message msg = activity.handler.obtainMessage();
        msg.what = 101;
        msg.obj = message;
        msg.sendToTarget();
    }

    @Override
    public void onResponseHeader(final String key, final String value) {
        // This is called once per header, each time with an empty string as the third argument.
        AppConfig.getInstance(activity).saveAtlLogin(key, value, "");
    }
}
