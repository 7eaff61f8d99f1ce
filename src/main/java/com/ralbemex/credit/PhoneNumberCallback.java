/*
 * Turns the outcome of a phone number request into messages for PhoneNumberActivity's handler:
 * what 0 on success, what 1 with text on a transport error or a server message.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class PhoneNumberCallback extends ResponseCallback<XmlHelperData> {
    final PhoneNumberActivity activity;

    PhoneNumberCallback(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1;
        // e.getMessage() may be null, and the handler casts obj straight to String for
        // showMessage.
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        String code = response.getCode();
        // Only code "1" gets here: for registerchk.go HttpManager sends any other code to
        // onMessage with the server's desc.
        if ("1".equals(code)) {
            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        // Uses the same code 1 as onError, so the handler shows server text and exception text the
        // same way.
        msg.what = 1;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }

}
