/*
 * Reports the result of the coupon-shop request to the activity's handler. A good response goes to
 * activity.parseCouponShops. An error or a server message becomes code 1048576 carrying a resource
 * string.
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

class CouponShopRequestCallback extends ResponseCallback<XmlHelperData> {

    final CouponShopActivity activity;

    CouponShopRequestCallback(CouponShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Request request, Exception e) {
        // The exception's details are dropped; the generic friendly text is always sent.
        Message message = Message.obtain();
        message.what = 1048576;
        message.obj = activity.getResources().getString(R.string.friendly_error_toast);
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(XmlHelperData data) throws XmlPullParserException, IOException {
        activity.parseCouponShops(data);
    }

    @Override
    public void onMessage(String errorMessage) {
        Message message = Message.obtain();
        // The timeout text is chosen only when the message equals "ConnectTimeoutException"
        // exactly. Any other text, or an empty one, falls back to the friendly error.
        if (!TextUtils.isEmpty(errorMessage) && "ConnectTimeoutException".equals(errorMessage)) {
            message.obj = activity.getResources().getString(R.string.access_time_out);
        } else {
            message.obj = activity.getResources().getString(R.string.friendly_error_toast);
        }
        message.what = 1048576;
        activity.handler.sendMessage(message);
    }
}
