/*
 * Reads the app update reply and forwards update details to the main activity. onSuccess walks the
 * XML once. For every "app" element it copies the type, content, url and appversion attributes
 * into an AppVersion and posts it to the main activity's handler as message 1048592. Errors and
 * server messages produce no message at all.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.AppVersion;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 请求更新
 */
class AppVersionCallback extends ResponseCallback<XmlHelperData> {
    final MainActivity mainActivity;

    AppVersionCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser parser = xmlHelperData.getParser();
        int event = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != event) {
            String tag = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("app".equals(tag)) {
                        String type = parser.getAttributeValue(null, "type");
                        String content = parser.getAttributeValue(null, "content");
                        String url = parser.getAttributeValue(null, "url");
                        String aversion = parser.getAttributeValue(null, "appversion");
                        // -1 stands when appversion is absent or not a whole number. "12" gives
                        // 12, while "1.2" or a missing attribute throws NumberFormatException and
                        // leaves -1.
                        int version = -1;
                        try {
                            version = Integer.valueOf(aversion);
                        } catch (NumberFormatException e) {
                        }
                        AppVersion appVersion = new AppVersion();
                        appVersion.setType(type);
                        appVersion.setContent(content);
                        appVersion.setUrl(url);
                        appVersion.setAversion(version);
                        //检测到更新
                        Message msg = mainActivity.handler.obtainMessage();
                        msg.what = 1048592;
                        msg.obj = appVersion;
                        msg.sendToTarget();
                    }
                    break;
            }
            event = parser.next();
        }
    }
}
