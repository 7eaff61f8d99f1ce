/*
 * Handles the area list request for ProvinceShowActivity through xUtils: Gson turns the data field
 * of the JSON body into a list of ApplyCardAreaIdData.DataEntity, which is posted to the activity
 * handler as 9001, while each failure is posted as 9002 with a ready-to-show string. The holder
 * listener supplies the activity whose resources and handler are used.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.google.gson.Gson;
import com.ralbemex.data.ApplyCardAreaIdData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ProvinceShowRequestCallback extends RequestCallBack<String> {
    final ProvinceShowActivity.CitySelectListener holder;

    ProvinceShowRequestCallback(ProvinceShowActivity.CitySelectListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
            JSONObject json = new JSONObject(result);
            // getString reads the data field as raw text, which Gson then parses again with the
            // type captured by ApplyCardAreaListType.
            String data = json.getString("data");

            List<ApplyCardAreaIdData.DataEntity> areas = new Gson().fromJson(data,
                    new ApplyCardAreaListType(this).getType());
            Message msg = Message.obtain();
            // A data value that Gson maps to null, such as an empty string, falls to 9002 with the
            // friendly error.
            if (areas != null) {
                msg.what = 9001;
                msg.obj = areas;
            } else {
                msg.what = 9002;
                msg.obj = holder.activity.getResources().getString(R.string.friendly_error_toast);
            }

            holder.activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            // A malformed body or a missing data field is logged and shown as the friendly error.
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 9002;
            msg.obj = holder.activity.getResources().getString(R.string.friendly_error_toast);
            holder.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Message msg = Message.obtain();
        msg.what = 9002;
        // The text depends on connectivity at failure time: with a network the failure is reported
        // as a timeout, without one as not connected.
        if (Utility.isNetworkAvailable(holder.activity)) {
            msg.obj = holder.activity.getResources().getString(R.string.access_time_out);
        } else {
            msg.obj = holder.activity.getResources().getString(R.string.network_not_connected);
        }
        holder.activity.handler.sendMessage(msg);
    }
}
