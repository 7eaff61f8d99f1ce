/*
 * Fetches area data for the city screen and reports back through the activity's cityHandler. On
 * success, the response's "data" value is read as JSON text and parsed by Gson into a list of area
 * entries. A list is sent as code 9001. Anything else is sent as 9002 with a resource error text.
 * On a transport failure, the text depends on whether a network is available.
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

class CityShowRequestCallback extends RequestCallBack<String> {

    /**
     * Reaches the activity through host.activity and posts to its cityHandler.
     */
    final CityShowActivity.CitySelectListener host;

    CityShowRequestCallback(CityShowActivity.CitySelectListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        try {
            // A missing "data" key or malformed JSON throws JSONException, which is printed
            // and reported as 9002 with the friendly error text.
            JSONObject object = new JSONObject(json);
            String jsonData = object.getString("data");
            Gson gson = new Gson();
            List<ApplyCardAreaIdData.DataEntity> dataList = gson.fromJson(jsonData,
                    new ApplyCardAreaTypeToken(this).getType());
            Message msg = Message.obtain();
            // A null result from Gson is reported as 9002 with the same friendly text as a JSON
            // error.
            if (dataList != null) {
                msg.what = 9001;
                msg.obj = dataList;
            } else {
                msg.what = 9002;
                msg.obj = host.activity.getResources().getString(R.string.friendly_error_toast);
            }
            host.activity.cityHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 9002;
            msg.obj = host.activity.getResources().getString(R.string.friendly_error_toast);
            host.activity.cityHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Message msg = Message.obtain();
        msg.what = 9002;
        // With a network present, the failure is reported with the timeout text. Without one, the
        // not-connected text is used. Both go out under code 9002.
        if (Utility.isNetworkAvailable(host.activity)) {
            msg.obj = host.activity.getResources().getString(R.string.access_time_out);
        } else {
            msg.obj = host.activity.getResources().getString(R.string.network_not_connected);
        }
        host.activity.cityHandler.sendMessage(msg);
    }
}
