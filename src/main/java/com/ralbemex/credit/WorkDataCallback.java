/*
 * Turns the JSON area list reply into a message for ApplyDataWorkActivity's handler. A parsed list
 * is sent in obj, with what set to the requestCode given at construction, or to 0x2329 when that
 * code is -1. Request errors, a null parse result and server messages all send 0x232a with a toast
 * string from resources.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.google.gson.Gson;
import com.huishuakapa6.credit.R;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class WorkDataCallback extends ResponseCallback<String> {
    final ApplyDataWorkActivity activity;
    final int requestCode;

    WorkDataCallback(ApplyDataWorkActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onError(Request request, Exception e) {
        Message error = activity.handler.obtainMessage();
        error.what = 0x232a;
        String errorToast = activity.getResources().getString(R.string.friendly_error_toast);
        error.obj = errorToast;
        activity.handler.sendMessage(error);
    }

    @Override
    public void onSuccess(String response) throws XmlPullParserException, IOException {
        Gson gson = new Gson();
        // WorkDataListType supplies the generic List of DataEntity type that Gson needs to build
        // typed elements.
        List<ApplyCardAreaIdData.DataEntity> areaList = gson.fromJson(response, new WorkDataListType(this).getType());
        Message msg = activity.handler.obtainMessage();
        if (areaList != null) {
            // -1 selects the default list code 0x2329; any other value is passed through as what.
            if (requestCode != -1) {
                msg.what = requestCode;
            } else {
                msg.what = 0x2329;
            }
            msg.obj = areaList;
        } else {
            msg.what = 0x232a;
            String errorToast = activity.getResources().getString(R.string.friendly_error_toast);
            msg.obj = errorToast;
        }
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String msg) {
        Message error = Message.obtain();
        error.what = 0x232a;
        // The message text depends on connectivity: a connected device gets the access timeout
        // text, a disconnected one the not-connected text.
        if (Utility.isNetworkAvailable(activity)) {
            error.obj = activity.getResources().getString(R.string.access_time_out);
        } else {
            error.obj = activity.getResources().getString(R.string.network_not_connected);
        }
        activity.handler.sendMessage(error);
    }
}
