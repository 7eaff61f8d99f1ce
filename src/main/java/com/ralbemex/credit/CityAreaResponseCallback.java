/*
 * Receives the city-area XML response for one parent id and hands its parser to CityAreaParseTask
 * on the shared thread pool, so parsing and database writes run off the calling thread. Errors are
 * dropped, while server messages reach the activity's handler as message 1048588 with the text as
 * its object.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class CityAreaResponseCallback extends ResponseCallback<XmlHelperData> {
    final CreditSaleActivity activity;
    /**
     * Becomes the parent id of every "parent" area the parse task inserts.
     */
    final String parentId;

    CityAreaResponseCallback(final CreditSaleActivity activity, String id) {
        this.activity = activity;
        parentId = id;
    }

    @Override
    public void onError(Request request, Exception e) {
        // do nothing
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        final XmlPullParser xmlPullParser = data.getParser();

        // 在线程池中解析XML
        Utility.threadPool.execute(new CityAreaParseTask(this, xmlPullParser));
    }

    @Override
    public void onMessage(String msg) {
        Message message = Message.obtain();
        message.what = 1048588;
        message.obj = msg;
        activity.handler.sendMessage(message);
    }
}
