package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Passes the polled task code straight to CardUpdateHandler as the message what.
 */
class CardTaskResponseCallback extends ResponseCallback<XmlHelperData> {
    final CardTaskRunnable cardTaskRunnable;

    CardTaskResponseCallback(CardTaskRunnable _cardTaskRunnable) {
        this.cardTaskRunnable = _cardTaskRunnable;
    }

    @Override
    public void onError(Request request, Exception e) {

    }

    @Override
    public void onSuccess(XmlHelperData requestData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = requestData.getParser();
        String code = xmlPullParser.getAttributeValue(null, "code");
        String desc = xmlPullParser.getAttributeValue(null, "desc");
        Message msg = cardTaskRunnable.cardFragment.handler.obtainMessage();
        // An empty or missing code sends nothing.
        if (!TextUtils.isEmpty(code)) {
            // A non-empty code must be numeric, or parseInt throws NumberFormatException. Codes
            // with no handler case are ignored.
            msg.what = Integer.parseInt(code);
            msg.obj = desc;
            cardTaskRunnable.cardFragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onMessage(String desc) {
    }
}
