/*
 * Receives the area-list reply for the supplementary form and forwards it to the activity's
 * handler as a Message. A parsed list is sent under the request code given at construction, or
 * 9001 when that code is -1. A null parse result, an error or a message callback sends 9002 with a
 * text to show. ApplyDataSupplementHandler then opens the province list, an address picker, or a
 * toast.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.google.gson.Gson;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.net.callback.ResponseCallback;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class SupplementDataCallback extends ResponseCallback<String> {
    final ApplyDataSupplementActivity activity;
    final int requestCode;

    SupplementDataCallback(ApplyDataSupplementActivity owner, int requestCode) {
        this.activity = owner;
        this.requestCode = requestCode;
    }

    public void onError(Request request, Exception e) {
        Message message = this.activity.handler.obtainMessage();
        message.what = 9002;
        message.obj = this.activity.getResources().getString(R.string.friendly_error_toast);
        this.activity.handler.sendMessage(message);
    }

    public void onSuccess(String response) throws XmlPullParserException, IOException {
        Gson gson = new Gson();
        Message message = this.activity.handler.obtainMessage();
        // A TypeToken subclass carries the generic element type. Parsing with plain List.class
        // would yield maps rather than DataEntity objects.
        List<ApplyCardAreaIdData.DataEntity> data = (List) gson.fromJson(response, new SupplementAreaListTypeToken(this).getType());
        // Gson returns null for an empty reply body, which takes the error branch below.
        if (data != null) {
            // -1 marks the initial area request
            if (this.requestCode != -1) {
                // For example, a requestCode of 2001 reaches the handler as code 2001 and opens
                // the picker for the area address.
                message.what = this.requestCode;
            } else {
                message.what = 9001;
            }
            message.obj = data;
        } else {
            message.what = 9002;
            message.obj = this.activity.getResources().getString(R.string.friendly_error_toast);
        }
        this.activity.handler.sendMessage(message);
    }

    public void onMessage(String msg) {
        // The timeout or no-connection text is chosen from the network state at the time onMessage
        // runs.
        Message message = Message.obtain();
        message.what = 9002;
        if (Utility.isNetworkAvailable(this.activity)) {
            message.obj = this.activity.getResources().getString(R.string.access_time_out);
        } else {
            message.obj = this.activity.getResources().getString(R.string.network_not_connected);
        }
        this.activity.handler.sendMessage(message);
    }
}
