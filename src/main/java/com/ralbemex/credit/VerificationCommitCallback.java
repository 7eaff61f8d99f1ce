/*
 * Turns the verification commit reply into a message for the activity's uiHandler, which is
 * handled by ApplyDataVerificationHandler. The JSON code field picks the message. "1" sends
 * 1048615 with the raw reply, "-1" sends 1048622 to ask for an auth code, and any other code sends
 * 1048589 with the desc text. A transport failure sends 1048616.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VerificationCommitCallback extends RequestCallBack<String> {
    final ApplyDataVerificationCommitActivity activity;

    VerificationCommitCallback(ApplyDataVerificationCommitActivity owner) {
        this.activity = owner;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message message = this.activity.uiHandler.obtainMessage();
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            // getString throws JSONException when the field is absent, which sends control to the
            // catch.
            String code = jsonObj.getString("code");
            if (code.equals("1")) {
                message.what = 1048615;
                message.obj = responseInfo.result;
            } else if (code.equals("-1")) {
                message.what = 1048622;
            } else {
                message.what = 1048589;
                message.obj = jsonObj.getString("desc");
            }
        } catch (JSONException e) {
            this.activity.showToast("解析数据错误");
            e.printStackTrace();
        }
        this.activity.uiHandler.sendMessage(message);
    }

    public void onFailure(HttpException e, String s) {
        Message msg = this.activity.uiHandler.obtainMessage();
        msg.what = 1048616;
        // The failure text is attached, but ApplyDataVerificationHandler does not read it for this
        // code.
        msg.obj = s;
        this.activity.uiHandler.sendMessage(msg);
    }
}
