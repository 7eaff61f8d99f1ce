/*
 * Turns the outcomes of the coupon-list request into handler messages. A successful response is
 * handed to activity.parseCouponXml for parsing. Request errors and server messages are sent as
 * code 1048576, with a resource string as text.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.huishuakapa6.credit.R;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CouponListRequestCallback extends ResponseCallback<XmlHelperData> {

    final CouponListActivity activity;

    CouponListRequestCallback(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        // The exception is not inspected; every request error sends the generic friendly text.
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = activity.getResources().getString(R.string.friendly_error_toast);
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        activity.parseCouponXml(data);
    }

    @Override
    public void onMessage(String errorMessage) {
        Message message = Message.obtain();
        // Only the exact text "ConnectTimeoutException" selects the timeout string. "timeout",
        // null and "" all get the friendly error text.
        if (!TextUtils.isEmpty(errorMessage) && "ConnectTimeoutException".equals(errorMessage)) {
            message.obj = activity.getResources().getString(R.string.access_time_out);
        } else {
            message.obj = activity.getResources().getString(R.string.friendly_error_toast);
        }
        message.what = 1048576;
        activity.handler.sendMessage(message);
    }
}
