/*
 * Turns the login verification response into a message for the fragment's loginResultHandler. The
 * "code" attribute picks the message code and the "desc" attribute becomes its object; errors and
 * server messages both become 1048576 with their text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class EbankVerifyCallback extends ResponseCallback<XmlHelperData> {
    final EbankImportFragment fragment;

    EbankVerifyCallback(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = e.getMessage();
        fragment.loginResultHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        final XmlPullParser xmlPullParser = data.getParser();
        // Both attributes are read at the parser's current event without advancing, so getParser
        // must leave the parser on the element that carries them.
        String code = xmlPullParser.getAttributeValue(null, "code");
        String desc = xmlPullParser.getAttributeValue(null, "desc");
        Message msg = fragment.loginResultHandler.obtainMessage();
        // "1" gives 1048599, "2" 1048598, "3" 1048624, and anything else, including a missing
        // code, gives 1048600.
        if ("1".equals(code)) {
            msg.what = 1048599;
        } else if ("2".equals(code)) {
            msg.what = 1048598;
        } else if ("3".equals(code)) {//验证码
            msg.what = 1048624;
        } else {
            msg.what = 1048600;
        }
        msg.obj = desc;
        fragment.loginResultHandler.sendMessage(msg);
    }

    @Override
    public void onMessage(String msg) {
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = msg;
        fragment.loginResultHandler.sendMessage(message);
    }
}
