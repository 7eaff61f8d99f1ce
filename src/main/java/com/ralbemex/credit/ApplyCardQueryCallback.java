/*
 * Handles the response to an apply-card status query for one record from
 * ApplyCardRecordListActivity. On success it reads resultcode, resultdesc and resean from the
 * response's "data" object and writes the code and description back to the record through the
 * activity. It then opens ApplyCardQueryResultActivity with those values plus the record's card
 * title and bank id. Errors and server messages instead hide the loading indicator and show a
 * toast.
 */
package com.ralbemex.credit;

import android.content.Intent;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class ApplyCardQueryCallback extends ResponseCallback<JSONObject> {

    final ApplyCardRecordListActivity activity;
    final ApplyCardRecordData data;

    ApplyCardQueryCallback(ApplyCardRecordListActivity activity,
            ApplyCardRecordData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.hideLoading();
        activity.showToast("查询出错");
    }

    @Override
    public void onSuccess(JSONObject response)
            throws XmlPullParserException, IOException {
        activity.hideLoading();
        try {
            activity.hideLoading();
            // A missing "data" object throws. The catch below reports it with a toast, and no
            // result screen opens.
            JSONObject jb = response.getJSONObject("data");
            String code = Utility.optString(jb, "resultcode");
            String desc = Utility.optString(jb, "resultdesc");
            String resean = Utility.optString(jb, "resean");

            // The record is updated before the result screen starts, so if startActivity throws,
            // the catch still shows the toast but the record keeps its new status.
            activity.updateRecordStatus(data, code, desc);
            Intent intent = new Intent();
            intent.setClass(activity, ApplyCardQueryResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_CARD_NAME", data.getCardTitle());
            intent.putExtra("KEY_RESULT_CODE", code);
            intent.putExtra("KEY_RESULT_DESC", desc);
            intent.putExtra("KEY_FAIL_RESEAN", resean);
            intent.putExtra("KEY_BANK_ID", data.getBankId());
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from reading the response, updating the record or starting the screen
            // ends here, and loading is already hidden by then.
            activity.showToast("查询出错");
        }
    }

    @Override
    public void onMessage(String message) {
        activity.hideLoading();
        activity.showToast("查询失败:" + message);
    }

}
