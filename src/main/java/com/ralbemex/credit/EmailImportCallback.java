/*
 * Reports the email login request to EmailImportFragment's handler. A success sends what 1048603,
 * so EmailHandler opens the importing screen. A network error or a server message sends what
 * 1048604, so EmailHandler shows the text, fetches a new captcha and clears the code input.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class EmailImportCallback extends ResponseCallback<XmlHelperData> {

    final EmailImportFragment  fragment;

    EmailImportCallback(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1048604;
        // Network errors show a fixed error text, not the exception's message.
        msg.obj = "出错啦";
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1048603;
        // The desc is the task id; EmailHandler parses it with Integer.parseInt.
        msg.obj = response.getDesc();
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1048604;
        msg.obj = message;
        fragment.handler.sendMessage(msg);
    }

}
