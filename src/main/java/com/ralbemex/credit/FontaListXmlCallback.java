/*
 * Parses the bank and category XML into a map from each bank entry to its list of categories, in
 * document order, and posts the map to the list activity's handler as code 1201. Transport errors
 * and server messages reach that handler as code 0x100000 with a text.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.MainQuickData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class FontaListXmlCallback extends ResponseCallback<XmlHelperData> {
    final FontaListActivity listActivity;

    FontaListXmlCallback(FontaListActivity listactivity) {
        super();
        listActivity = listactivity;
    }


    /**
     * Transport errors are passed to the list activity through onMessage.
     */
    @Override
    public void onError(Request request, Exception exception) {
        // String.valueOf gives the exception's toString text, or "null" for a null exception.
        onMessage(String.valueOf(exception));
    }

    @Override
    public void onMessage(String s) {
        Message msg = Message.obtain();
        msg.what = 0x100000;
        msg.obj = s;
        listActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = xmlHelperData.getParser();
        int event = xmlPullParser.getEventType();
        // LinkedHashMap keeps banks in the order they appear in the document.
        Map map = new LinkedHashMap();
        List list = null;
        // The loop leaves only through the return at END_DOCUMENT, so one successful parse posts
        // the map once; a parser exception exits without posting.
        do {
            if (XmlPullParser.END_DOCUMENT == event) {
                Message message = Message.obtain();
                message.what = 1201;
                message.obj = map;
                listActivity.handler.sendMessage(message);
                return;
            }
            String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_DOCUMENT:
                default:
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.START_TAG:
                    if ("bankitem".equals(name)) {
                        MainQuickData data = new MainQuickData();
                        String bankTitle = xmlPullParser.getAttributeValue(null, "cbankname");
                        data.setTitle(bankTitle);
                        String bankId = xmlPullParser.getAttributeValue(null, "ibankid");
                        data.setTarget(bankId);
                        // Each bank gets a fresh list whose first entry is an all-categories item
                        // with an empty target.
                        list = new ArrayList();
                        MainQuickData allData = new MainQuickData();
                        allData.setTitle("全部分类");
                        allData.setTarget("");
                        list.add(allData);
                        map.put(data, list);
                    } else if ("classificationitem".equals(name)) {
                        MainQuickData data = new MainQuickData();
                        String cateTitle = xmlPullParser.getAttributeValue(null, "ccategory");
                        data.setTitle(cateTitle);
                        String cateId = xmlPullParser.getAttributeValue(null, "icateid");
                        data.setTarget(cateId);
                        list.add(data);
                    }
                    break;
            }
            event = xmlPullParser.next();
        }
        while (true);
    }
}
