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

    /**
     * A failed poll ends the update as failed (3), with the handler's own retry text.
     */
    @Override
    public void onError(Request request, Exception e) {
        cardTaskRunnable.cardFragment.handler.sendEmptyMessage(3);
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

    /**
     * An answer with a code other than a task state ends the update as failed (3), showing desc.
     */
    @Override
    public void onMessage(String desc) {
        cardTaskRunnable.cardFragment.handler.obtainMessage(3, desc).sendToTarget();
    }
}
