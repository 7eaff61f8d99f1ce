/*
 * Extracts the phone number an SMS code was sent to and hands it to FragmentCard's handler as code
 * 1048601. A failed request or a server message instead sends 1048602 with the error text, which
 * CardUpdateHandler shows beside a re-send button.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CardPhoneResponseCallback extends ResponseCallback<XmlHelperData> {
    final FragmentCard cardFragment;

    CardPhoneResponseCallback(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        // Message.obtain() takes a pooled message with no target, and sendMessage on the
        // fragment's handler sets that target.
        Message msg = Message.obtain();
        msg.what = 1048602;
        msg.obj = e.getMessage();
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData requestData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = requestData.getParser();
        int event = xmlPullParser.getEventType();
        // Starts empty, so a reply without a phone tag still sends 1048601, carrying an empty
        // number.
        String phoneNum = "";
        // If there are several phone tags, the last one wins.
        while (XmlPullParser.END_DOCUMENT != event) {
            String nodeName = xmlPullParser.getName();
            switch(event) {
                case XmlPullParser.START_TAG:
                    if ("phone".equals(nodeName)) {
                        // nextText leaves the parser on the phone element's end tag, so the next()
                        // below resumes after the element.
                        phoneNum = xmlPullParser.nextText();
                    }
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                default:
                    break;
            }
            event = xmlPullParser.next();
        }
        Message msg = Message.obtain();
        msg.what = 1048601;
        msg.obj = phoneNum;
        cardFragment.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String desc) {
        Message msg = Message.obtain();
        msg.what = 1048602;
        msg.obj = desc;
        cardFragment.handler.sendMessage(msg);
    }
}
