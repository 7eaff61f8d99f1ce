/*
 * Checks the version of the rate data and refetches the data when the version differs from the
 * saved one. A reply with code 1 carries a "data" JSON string whose "wxyj" integer is compared as
 * text with the version stored in AppConfig.
 */
package com.ralbemex.credit;

import com.ralbemex.util.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WxyjCallback extends RequestCallBack<String> {
    final MainActivity mainActivity;
    final String tag;

    WxyjCallback(MainActivity mainActivity, String tag) {
        this.mainActivity = mainActivity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            int code = jsonObject.getInt("code");
            if (code == 1) {
                String data = jsonObject.getString("data");
                JSONObject dataJson = new JSONObject(data);
                int version = dataJson.getInt("wxyj");
                // The version is compared as a string, so a saved "7" and a reply of 7 match and
                // nothing happens, while a reply of 8 triggers fetchWxyj and then saves "8". Any
                // JSON error, a code other than 1, or an HTTP failure leaves the saved version
                // unchanged.
                if (!AppConfig.getInstance(mainActivity).getWuxianRateVersion().equals(version + "")) {
                    mainActivity.fetchWxyj();
                    // 保存版本号
                    AppConfig.getInstance(mainActivity).setWuxianRateVersion(version + "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
