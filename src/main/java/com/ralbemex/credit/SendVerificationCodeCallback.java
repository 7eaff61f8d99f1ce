/*
 * Reports the send-code request to VerificationCodeActivity's handler. Code "1" sends empty
 * message 0, which starts the countdown there. Errors and server messages send 1 with their text
 * for display, and other codes send nothing.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class SendVerificationCodeCallback extends ResponseCallback<XmlHelperData> {

    final VerificationCodeActivity activity;

    SendVerificationCodeCallback(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Request request, final Exception e) {
        // Message.obtain gives a message with no target, so it goes through
        // activity.handler.sendMessage rather than sendToTarget.
        final Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(final XmlHelperData object) throws XmlPullParserException, IOException {

        if ("1".equals(object.getCode())) {
            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onMessage(final String message) {
        final Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }
}
