/*
 * Parses the card-list XML response into OpenCardData items, one per row start tag, and posts the
 * whole list to the activity's handler with what 1048581 once the document ends. A failure, either
 * a request exception or a server message, posts 1048576 with a text. These codes match
 * OpenCardActivityHandler, which turns the list into the activity's cards and the text into a
 * toast.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.OpenCardData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class OpenCardListCallback extends ResponseCallback<XmlHelperData> {

    final OpenCardActivity activity;

    OpenCardListCallback(OpenCardActivity context) {
        this.activity = context;
    }

    @Override
    public void onSuccess(XmlHelperData response) throws XmlPullParserException, IOException {
        XmlPullParser parser = response.getParser();
        int eventType = parser.getEventType();
        OpenCardData data;
        List<OpenCardData> list = new ArrayList<>();
        String elementName = null;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            elementName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Only row tags count; all other events are skipped, so a response with no
                    // rows still posts an empty list.
                    if ("row".equals(elementName)) {
                        data = new OpenCardData();
                        data.setmBankId(parser.getAttributeValue(null, "ibankid"));
                        // Counts are kept as the strings given, and a missing attribute gives
                        // null.
                        data.setmApplyNum(parser.getAttributeValue(null, "ipeoplenum"));
                        data.setmBankName(parser.getAttributeValue(null, "cbankname"));
                        data.setmYouNum(parser.getAttributeValue(null, "icheapnum"));
                        data.setmLinkUrl(parser.getAttributeValue(null, "cardaddr"));
                        list.add(data);
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        // obtainMessage binds the message to this handler. The error paths use Message.obtain
        // instead, and there sendMessage sets the target.
        Message msg = activity.handler.obtainMessage();
        msg.what = 1048581;
        msg.obj = list;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String msg) {
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = msg;
        activity.handler.sendMessage(message);
    }
}
