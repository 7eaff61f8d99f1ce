/*
 * Parses a JSON list response for ApplyDataDetailActivity and reports the outcome to the
 * activity's handler as a Message instead of touching views. A parsed list goes out with code
 * replyWhat, or 9001 when replyWhat is -1. A null parse, a request error or a server message goes
 * out as 9002, with a string resource as its text. For server messages that text depends on the
 * network: a timeout string when connected, and a not-connected string otherwise.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.google.gson.Gson;
import com.huishuakapa6.credit.R;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class ApplyDataDetailCallback extends ResponseCallback<String> {
    final ApplyDataDetailActivity activity;

    /**
     * A replyWhat of -1 means no caller code, so the list goes out as 9001.
     */
    final int replyWhat;

    ApplyDataDetailCallback(ApplyDataDetailActivity activity, int replyWhat) {
        this.activity = activity;
        this.replyWhat = replyWhat;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 9002;
        msg.obj = activity.getResources().getString(
                R.string.friendly_error_toast);
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String response) throws XmlPullParserException, IOException {
        Gson gson = new Gson();
        // The element type comes from CardAreaIdListTypeToken. Gson returns null for null or empty
        // input, which takes the 9002 branch.
        List list = (List) gson.fromJson(response, new CardAreaIdListTypeToken(this).getType());

        Message msg = activity.handler.obtainMessage();
        if (list != null) {
            if (replyWhat != -1) {
                // Any replyWhat other than -1 is used directly as the message code.
                msg.what = replyWhat;
            } else {
                msg.what = 9001;
            }
            msg.obj = list;
        } else {
            msg.what = 9002;
            msg.obj = activity.getResources().getString(
                    R.string.friendly_error_toast);
        }
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String message) {
        // This path builds the message with Message.obtain() rather than the handler's
        // obtainMessage, and Handler.sendMessage sets the target when it sends.
        Message msg = Message.obtain();
        msg.what = 9002;
        if (Utility.isNetworkAvailable(activity)) {
            msg.obj = activity.getResources().getString(
                    R.string.access_time_out);
        } else {
            msg.obj = activity.getResources().getString(
                    R.string.network_not_connected);
        }
        activity.handler.sendMessage(msg);
    }

}
