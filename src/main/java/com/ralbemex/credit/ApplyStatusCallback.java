/*
 * Maps the reply to the apply status request onto a uiHandler message: code "1" gives 0x00100029,
 * "-1" gives 0x0010002A, and any other code 0x0010002F, each carrying the reply's desc. A
 * transport failure sends 0x00100028 with the failure text, the same code ApplyCommitCallback
 * uses.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyStatusCallback extends RequestCallBack<String> {
    final ApplyDataVerificationCommitActivity activity;

    ApplyStatusCallback(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message msg = activity.uiHandler.obtainMessage();
        try {
            JSONObject res = new JSONObject(responseInfo.result);

            String code = res.getString("code");
            if (code.equals("1")) {
                msg.what = 0x00100029;
                // get returns desc as whatever JSON type it holds, so obj need not be a String.
                msg.obj = res.get("desc");
            } else if (code.equals("-1")) {
                msg.what = 0x0010002A;
                msg.obj = res.get("desc");
            } else {
                msg.what = 0x0010002F;
                msg.obj = res.get("desc");
            }
        } catch (JSONException e) {
            // A parse error also shows a toast on the activity.
            activity.showToast("数据解析异常");
            e.printStackTrace();
        }
        activity.uiHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message failureMsg = activity.uiHandler.obtainMessage();
        failureMsg.what = 0x00100028;
        failureMsg.obj = msg;
        activity.uiHandler.sendMessage(failureMsg);
    }
}
