/*
 * Parses one item-detail XML response into a single FontaData and posts it to the detail
 * activity's handler as code 0x100005. Transport errors and server messages both reach that
 * handler as code 0x100000 with a text. Attributes of the fontadetail element fill the scalar
 * fields. Two pipe-separated attributes are split into lists, and every detailpic src is collected
 * in document order.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.FontaData;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class FontaDetailXmlCallback extends ResponseCallback<XmlHelperData> {
    final FontaDetailActivity detailActivity;

    FontaDetailXmlCallback(FontaDetailActivity detailactivity) {
        super();
        detailActivity = detailactivity;
    }


    /**
     * Transport errors are passed to the detail activity through onMessage.
     */
    @Override
    public void onError(Request request, Exception exception) {
        // String.valueOf gives the exception's toString text, or "null" if the exception itself is
        // null.
        onMessage(String.valueOf(exception));
    }

    @Override
    public void onMessage(String s) {
        Message msg = Message.obtain();
        msg.what = 0x100000;
        msg.obj = s;
        detailActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = xmlHelperData.getParser();
        int event = xmlPullParser.getEventType();
        // A FontaData is posted even if no fontadetail element appears; then only its picture list
        // is filled.
        FontaData root = new FontaData();
        List picList = new ArrayList();
        while (XmlPullParser.END_DOCUMENT != event) {
            String name = xmlPullParser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.START_TAG:
                    if ("fontadetail".equals(name)) {
                        // A missing attribute is stored as null, because getAttributeValue returns
                        // null for it.
                        String fontaId = xmlPullParser.getAttributeValue(null,"icommid");
                        root.setFontaId(fontaId);
                        String exchangUrl = xmlPullParser.getAttributeValue(null,"cfetchurl");
                        root.setExchangeUrl(exchangUrl);
                        String title = xmlPullParser.getAttributeValue(null,"cname");
                        root.setTitle(title);
                        String content = xmlPullParser.getAttributeValue(null,"ctitle");
                        root.setContent(content);
                        String picSrc = xmlPullParser.getAttributeValue(null,"commoditypic");
                        root.setCommoditypic(picSrc);
                        String money = xmlPullParser.getAttributeValue(null,"money");
                        root.setMoney(money);
                        String points = xmlPullParser.getAttributeValue(null,"points");
                        root.setPoints(points);
                        String typeString = xmlPullParser.getAttributeValue(null,"exchangetype");
                        // A null or empty exchangetype leaves the type list unset on root.
                        if(!TextUtils.isEmpty(typeString)&&!"".equals(typeString)){
                            // split takes a regex, so the pipe is escaped. For example, "a||b|"
                            // splits to a, an empty string and b, because trailing empties are
                            // dropped, and the filter below keeps [a, b].
                            String[] types = typeString.split("\\|");
                            // The length test matters for input made only of pipes: "|" splits to
                            // an empty array, so no list is set.
                            if(types!=null&&types.length>0){
                                List typeList = new ArrayList();
                                for(int i =0;i<types.length;i++){
                                    if(!TextUtils.isEmpty(types[i])) {
                                        typeList.add(types[i]);
                                    }
                                }
                                root.setDetailEcTypeList(typeList);
                            }
                        }
                        // typeString is reused for commoditydesc, which is split and filtered the
                        // same way into the description list.
                        typeString = xmlPullParser.getAttributeValue(null,"commoditydesc");
                        if(!TextUtils.isEmpty(typeString)&&!"".equals(typeString)){
                            String[] types = typeString.split("\\|");
                            if(types!=null&&types.length>0){
                                List typeList = new ArrayList();
                                for(int i =0;i<types.length;i++){
                                    if(!TextUtils.isEmpty(types[i])) {
                                        typeList.add(types[i]);
                                    }
                                }
                                root.setCommodityDescList(typeList);
                            }
                        }
                    } else if ("detailpic".equals(name)) {
                        // Each detailpic adds its src in document order, and a missing src adds
                        // null.
                        String picString = xmlPullParser.getAttributeValue(null,"src");
                        picList.add(picString);
                    }
                    break;
                default:
                    break;
            }
            event = xmlPullParser.next();
        }
        // The picture list is set only after the whole document is read, so it holds every
        // detailpic wherever it sits relative to fontadetail.
        root.setDetailPicList(picList);
        Message msg = Message.obtain();
        msg.what = 0x100005;
        msg.obj = root;
        detailActivity.handler.sendMessage(msg);
    }
}
