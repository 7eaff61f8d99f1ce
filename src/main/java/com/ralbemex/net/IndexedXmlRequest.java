/*
 * Reports a success or failure reply together with an index set by the caller. Code "1" sends 9001
 * and any other non-empty code sends 9002, both with index in arg1 and desc in obj. An empty code
 * sends nothing.
 */
package com.ralbemex.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IndexedXmlRequest extends ApiRequest {

    /**
     * Defaults to 0. setIndex has to be called before the thread starts for the message to carry
     * another value.
     */
    private int index = 0;

    public IndexedXmlRequest(Context context, Handler handler, String url, HashMap<String, String> params) {
        super(context, handler, url, params);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onParseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        super.onParseBody(parser, code, desc);
        if (!TextUtils.isEmpty(code)) {
            Message msg = Message.obtain();
            if ("1".equals(code)) {
                msg.what = 9001;
            } else {
                msg.what = 9002;
            }
            msg.arg1 = index;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
