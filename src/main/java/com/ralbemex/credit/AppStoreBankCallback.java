/*
 * Turns the result of a request with an XML reply into work for AppStoreBankActivity. A parsed
 * reply goes straight to the activity's parseResponse. A transport error or a server message
 * becomes a Message with what 1048576 and a display string, posted to the activity's handler so
 * the text is applied on the handler's thread.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.huishuakapa6.credit.R;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class AppStoreBankCallback extends ResponseCallback<XmlHelperData> {
    final AppStoreBankActivity activity;

    AppStoreBankCallback(AppStoreBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        // The exception is not used, so every transport failure posts the same general error
        // string.
        Message msg = Message.obtain();
        msg.what = 1048576;
        msg.obj = activity.getString(R.string.friendly_error_toast);
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(XmlHelperData xmlHelperData) throws XmlPullParserException,
            IOException {
        activity.parseResponse(xmlHelperData);
    }

    @Override
    public void onMessage(String response) {
        Message msg = Message.obtain();
        // Only the exact text ConnectTimeoutException gets the time-out string. Any other text,
        // including empty or null, falls back to the general error string, so the server's own
        // text is never what gets posted.
        if (!TextUtils.isEmpty(response)
                && "ConnectTimeoutException".equals(response)) {
            msg.obj = activity.getString(R.string.access_time_out);
        } else {
            msg.obj = activity.getString(R.string.friendly_error_toast);
        }
        msg.what = 1048576;
        activity.handler.sendMessage(msg);
    }
}
