/*
 * Maps the code attribute of the bill update reply to a FragmentCard handler message carrying
 * desc. "405" becomes 405, "2" becomes 1048598 for SMS verification, "3" becomes 1048624 for image
 * verification, and any other or missing code becomes 400, so desc is used as the task id to poll.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CardUpdateResponseCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCard cardFragment;


    CardUpdateResponseCallback(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        // Request failures go through onMessage, so the handler gets them as the general error
        // 1048576, with the exception text as payload.
        onMessage(e.getMessage());
    }

    @Override
    public void onSuccess(XmlHelperData requestData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = requestData.getParser();
        String code = xmlPullParser.getAttributeValue(null, "code");
        String desc = xmlPullParser.getAttributeValue(null, "desc");
        Message msg = cardFragment.handler.obtainMessage();
        if ("405".equals(code)) {
            msg.what = 405;
        } else if ("2".equals(code)) {
            msg.what = 1048598;
        } else if ("3".equals(code)) {
            msg.what = 1048624;
        } else {
            msg.what = 400;
        }
        msg.obj = desc;
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String desc) {
        Message msg = cardFragment.handler.obtainMessage();
        msg.what = 1048576;
        msg.obj = desc;
        cardFragment.handler.sendMessage(msg);
    }
}
