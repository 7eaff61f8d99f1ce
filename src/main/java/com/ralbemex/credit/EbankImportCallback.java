/*
 * Turns the result of an e-bank login request into messages for EbankImportFragment's
 * loginResultHandler. A success sends what 1048603 with the response desc. A network error or a
 * server message sends what 1048604 with text to show.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class EbankImportCallback extends ResponseCallback<XmlHelperData> {

    final EbankImportFragment fragment;

    EbankImportCallback(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        // obtainMessage ties the message to this handler, so sendMessage delivers it to that
        // handler's handleMessage on its own thread.
        Message msg = fragment.loginResultHandler.obtainMessage();
        msg.what = 1048604;
        // Network errors carry a fixed error text instead of the exception's message.
        msg.obj = "出错啦";
        fragment.loginResultHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        Message msg = fragment.loginResultHandler.obtainMessage();
        // A success carries the task id, the response desc.
        msg.what = 1048603;
        msg.obj = response.getDesc();
        fragment.loginResultHandler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = fragment.loginResultHandler.obtainMessage();
        msg.what = 1048604;
        msg.obj = message;
        fragment.loginResultHandler.sendMessage(msg);
    }

}
