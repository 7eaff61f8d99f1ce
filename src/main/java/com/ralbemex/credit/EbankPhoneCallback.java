/*
 * Handles the response to a phone-code request. On success it scans the whole XML document for
 * "phone" elements and sends the text to the fragment's loginResultHandler as message 1048601;
 * errors and server messages go out as 1048602 with their text, which EbankMessageHandler shows in
 * a dialog while resetting the resend controls.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class EbankPhoneCallback extends ResponseCallback<XmlHelperData> {
    final EbankImportFragment fragment;

    EbankPhoneCallback(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message message = Message.obtain();
        message.what = 1048602;
        message.obj = e.getMessage();
        fragment.loginResultHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        final XmlPullParser xmlPullParser = data.getParser();
        int eventType = xmlPullParser.getEventType();
        // Starts empty so a response without a phone element still sends a message; when several
        // appear, the last one wins.
        String phone = "";
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String elementName = xmlPullParser.getName();
            if (eventType == XmlPullParser.START_TAG && "phone".equals(elementName)) {
                phone = xmlPullParser.nextText();
            }
            eventType = xmlPullParser.next();
        }
        Message message = Message.obtain();
        message.what = 1048601;
        message.obj = phone;
        fragment.loginResultHandler.sendMessage(message);
    }

    @Override
    public void onMessage(String msg) {
        Message message = Message.obtain();
        message.what = 1048602;
        message.obj = msg;
        fragment.loginResultHandler.sendMessage(message);
    }
}
