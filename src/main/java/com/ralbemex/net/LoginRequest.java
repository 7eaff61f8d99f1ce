/*
 * Sends a login request and handles the XML reply itself in parseStream, which stops at the first
 * Resp tag. On code "1" it saves the app id, access token and cuserid through AppConfig, saves the
 * access token again as the Ft token, and sends empty message 1. Otherwise it sends 1002 with the
 * server's desc. Network exceptions and bad HTTP statuses also send 1002, each with a fixed text,
 * so every failure path reaches the handler under one code.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginRequest extends ApiRequest {

    public LoginRequest(Context context, Handler handler, String url, HashMap<String, String> params) {
        super(context, handler, url, params);
    }

    @Override
    protected void onException(String errorType, Exception e) {
        // The exception type and details are dropped, and only a fixed message reaches the UI.
        Message msg = getHandler().obtainMessage();
        msg.what = 1002;
        msg.obj = "请求异常";
        msg.sendToTarget();
    }

    @Override
    protected void onStatusError(int statusCode) {
        Message msg = getHandler().obtainMessage();
        msg.what = 1002;
        msg.obj = "请求失败";
        msg.sendToTarget();
    }

    @Override
    protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(stream, "UTF-8");
        // turn to document begin
        int evtType = parser.getEventType();
        while (evtType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            if (evtType == XmlPullParser.START_TAG) {
                if ("Resp".equals(tagName)) {
                    String code = parser.getAttributeValue(null, "code");
                    if ("1".equals(code)) {
                        String atlAppid = parser.getAttributeValue(null, "appId");
                        String atlToken = parser.getAttributeValue(null, "accessToken");
                        String ftToken = parser.getAttributeValue(null, "accessToken");
                        String userId = parser.getAttributeValue(null, "cuserid");
                        // Login data is saved before message 1 is sent, so the handler can read it
                        // from AppConfig as soon as the message arrives.
                        AppConfig.getInstance(getContext()).saveAtlLogin(atlToken, atlAppid, userId);
                        AppConfig.getInstance(getContext()).saveFtToken(ftToken);
                        getHandler().sendEmptyMessage(1);

                    } else {
                        String desc = parser.getAttributeValue(null, "desc");
                        Message msg = getHandler().obtainMessage();
                        msg.what = 1002;
                        msg.obj = desc;
                        msg.sendToTarget();
                    }
                    // Only the first Resp tag is handled, and the loop ends there whatever the
                    // code.
                    break;
                }
            }
            evtType = parser.next();
        }
    }
}
