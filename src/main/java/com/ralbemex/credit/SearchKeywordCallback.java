/*
 * Parses the hot-keyword XML response and posts it to SearchActivity's handler, which
 * SearchHandler applies. onSuccess walks the pull parser to the end of the document. It collects
 * the ckeyvalue attribute of each row element into hotKey and of each recommend element into
 * recommendKey, then sends both lists in one JSONObject with what 1048581. onMessage forwards its
 * text with what 1048576.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SearchKeywordCallback extends ResponseCallback<XmlHelperData> {

    final SearchActivity activity;

    SearchKeywordCallback(SearchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onError(Request request, Exception e) {

    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = data.getParser();
        int eventType = xmlPullParser.getEventType();
        JSONObject resultKey = new JSONObject();
        List<String> hotKeys = new ArrayList<String>();
        List<String> recommendKeys = new ArrayList<String>();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            // getName gives null for events that are not tags. Calling equals on the literal means
            // a null name simply fails to match.
            String tagName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    if ("row".equals(tagName)) {
                        // With a null namespace the attribute is looked up by plain name. A row
                        // without ckeyvalue yields null, and that null is added to the list as it
                        // is.
                        hotKeys.add(xmlPullParser.getAttributeValue(null, "ckeyvalue"));
                    } else if ("recommend".equals(tagName)) {
                        recommendKeys.add(xmlPullParser.getAttributeValue(null, "ckeyvalue"));
                    }
                    break;
                }
            }
            // next advances to the following parse event. The loop stops once it reports
            // END_DOCUMENT.
            eventType = xmlPullParser.next();
        }
        resultKey.put("hotKey", hotKeys);
        resultKey.put("recommendKey", recommendKeys);
        // Message.obtain takes a message from the shared pool instead of allocating one per
        // response.
        Message msg = Message.obtain();
        // 请求成功
        msg.what = 1048581;
        msg.obj = resultKey;
        // Parsing stays on the callback's thread, while the handler runs showHotKeys on the thread
        // its looper belongs to.
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        Message msg = Message.obtain();
        // 请求失败
        msg.what = 1048576;
        msg.obj = message;
        activity.handler.sendMessage(msg);
    }
}
