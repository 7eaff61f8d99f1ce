/*
 * Stores the rate data fetched over HTTP and falls back to loadCityRate when nothing usable
 * exists. A reply whose "data" array has any element is saved whole through AppConfig; an empty
 * array changes nothing.
 */
package com.ralbemex.credit;

import android.util.Log;

import com.ralbemex.util.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveDataCallback extends RequestCallBack<String> {
    final MainActivity mainActivity;

    SaveDataCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            jsonArray = jsonObject.getJSONArray("data");


            // Comparing the serialized array with "[]" detects an empty array; the full reply
            // text, not just the array, is what gets saved.
            if (!jsonArray.toString().equals("[]")) {
                // 保存
                AppConfig.getInstance(mainActivity).setWuxianRate(
                        responseInfo.result);
                Log.i("MainActivity", "保存最新的数据到本地" + jsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();


            // A reply that is not valid JSON or lacks a "data" array lands here. The fallback runs
            // only when the stored rate text is empty, so previously saved data is kept.
            if (AppConfig.getInstance(mainActivity).getWuxianRate()
                    .equals("")) {
                mainActivity.loadCityRate();
            }
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (AppConfig.getInstance(mainActivity).getWuxianRate()
                .equals("")) {
            // HTTP failures follow the same rule as the parse failure above.
            mainActivity.loadCityRate();
        }
    }
}
