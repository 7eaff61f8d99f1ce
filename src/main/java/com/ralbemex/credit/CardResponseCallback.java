/*
 * Maps the code attribute of the card update reply to a FragmentCard handler message, with desc as
 * the payload. "405" becomes 405, "2" becomes 1048605 for the image-code dialog, and any other or
 * missing code becomes 400, whose desc CardUpdateHandler keeps as the task id to poll.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CardResponseCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCard cardFragment;

    CardResponseCallback(FragmentCard _cardFragment) {
        this.cardFragment =_cardFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        // Failures reuse onMessage, so they arrive as the general error 1048576, and the handler
        // skips its toast when the text contains "Exception".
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
            msg.what = 1048605;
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
