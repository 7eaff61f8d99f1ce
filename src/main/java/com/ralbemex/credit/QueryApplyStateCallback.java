/*
 * Handles the response of an apply-state query for QueryApplyStateActivity. Each outcome first
 * hides the loading indicator. On success, code 2 switches the screen to phone verification and
 * starts the resend timer, while any other code records the result against activity.recordId,
 * opens ApplyCardQueryResultActivity with the result fields and finishes the current screen;
 * errors and server messages end in a toast.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * queryValue is kept so that it can be passed to requestSmsCode if phone verification is required.
 */
class QueryApplyStateCallback extends ResponseCallback<JSONObject> {
    final QueryApplyStateActivity activity;
    final String queryValue;

    QueryApplyStateCallback(QueryApplyStateActivity activity, String queryValue) {
        this.activity = activity;
        this.queryValue = queryValue;
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.hideLoading();
        activity.showToast("查询出错");
    }

    @Override
    public void onSuccess(JSONObject response) throws XmlPullParserException, IOException {
        activity.hideLoading();
        try{
            activity.hideLoading();
            // data is read before code. A response without a data object throws, and the catch
            // below reports it with a toast.
            JSONObject data = response.getJSONObject("data");
            String code = response.getString("code");
            //code为2时，进行手机验证
            if ("2".equals(code)) {
                activity.phoneAuthLayout.setVisibility(View.VISIBLE);
                activity.requestSmsCode(queryValue);
                activity.countDownTimer.start();//开启归零计时器
                // authType becomes "2" only on this branch, after the SMS request and the timer
                // start.
                activity.authType = "2";
            } else {
                // The three result fields are read with Utility.optString from data, not from the
                // top-level response.
                String resultCode = Utility.optString(data, "resultcode");
                String resultDesc = Utility.optString(data, "resultdesc");
                String reason = Utility.optString(data, "resean");//失败原因
                // The stored status is updated before the result screen opens, and finish() then
                // removes this screen from the back stack.
                activity.updateApplyStatus(activity.recordId, resultCode);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(activity, ApplyCardQueryResultActivity.class);
                intent.putExtra("KEY_CARD_NAME", activity.cardName);
                intent.putExtra("KEY_RESULT_CODE", resultCode);
                intent.putExtra("KEY_RESULT_DESC", resultDesc);
                intent.putExtra("KEY_FAIL_RESEAN", reason);
                intent.putExtra("KEY_BANK_ID", activity.bankId);
                activity.startActivity(intent);
                activity.finish();
            }
        }catch (Exception e){
            // Any exception in either branch, including one from updateApplyStatus or
            // startActivity, ends here with the same toast as onError.
            activity.showToast("查询出错");
        }
    }

    @Override
    public void onMessage(String message) {
        activity.hideLoading();
        activity.showToast("查询失败:" + message);
    }

}
