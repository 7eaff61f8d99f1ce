/*
 * Reads a reply listing banks, themes and levels and posts all three lists together to the UI
 * handler. When the code is empty or "1", the rest of the XML is scanned once. BankItem, Type and
 * Level start tags each become a MainQuickData with a title and a target id, and banks also carry
 * HotDeal as subtitle. The three lists go into a map under bankList, themeList and levelList and
 * are sent as message 1201. Any other code sends the description as message 1048576.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.MainQuickData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获得可用银行列表、主题列表和等级列表
 */
public class BankListRequest extends ApiRequest {

    public BankListRequest(Context context, Handler handler, String url, HashMap<String, String> params) {
        super(context, handler, url, params);
    }

    @Override
    protected void onParseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        super.onParseBody(parser, code, desc);
        // A missing code is accepted the same as "1".
        if (TextUtils.isEmpty(code) || "1".equals(code)) {
            // 银行列表
            int evtType = parser.getEventType();
            List<MainQuickData> bankList = new ArrayList<MainQuickData>();
            List<MainQuickData> themeList = new ArrayList<MainQuickData>();
            List<MainQuickData> levelList  = new ArrayList<MainQuickData>();
            // All three lists are put in the map even when empty, so every key maps to a non-null
            // list.
            Map<String, Object> bundle = new HashMap<String, Object>();
            while (XmlPullParser.END_DOCUMENT != evtType) {
                // Read on every event but only compared when the event is a start tag.
                String tagName = parser.getName();
                if (evtType == XmlPullParser.START_TAG) {
                    if ("BankItem".equals(tagName)) {
                        MainQuickData data = new MainQuickData();
                        data.setTitle(parser.getAttributeValue(null, "BankName"));
                        data.setTarget(parser.getAttributeValue(null, "BankId"));
                        data.setSubTitle(parser.getAttributeValue(null, "HotDeal"));
                        bankList.add(data);
                    } else if("Type".equals(tagName)) {
                        MainQuickData data = new MainQuickData();
                        data.setTitle(parser.getAttributeValue(null, "cusename"));
                        data.setTarget(parser.getAttributeValue(null, "iuseid"));
                        themeList.add(data);
                    } else if ("Level".equals(tagName)){
                        MainQuickData data = new MainQuickData();
                        data.setTitle(parser.getAttributeValue(null, "LevelName"));
                        data.setTarget(parser.getAttributeValue(null, "Level"));
                        levelList.add(data);
                    }
                }
                evtType = parser.next();
            }
            bundle.put("bankList", bankList);
            bundle.put("themeList", themeList);
            bundle.put("levelList", levelList);
            Message msg = Message.obtain();
            msg.what = 1201;
            msg.obj = bundle;
            getHandler().sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 1048576;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
