/*
 * Handles the reply to the application submit and turns it into a message on the activity's
 * uiHandler: what carries the outcome and obj the server's desc. On success it also saves the
 * entered phone number and, when the reply holds an apply record, stores that record through
 * ApplyCardRecordDao. A transport failure posts 0x00100028 with the failure text instead.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.util.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyCommitCallback extends RequestCallBack<String> {
    final ApplyDataVerificationCommitActivity activity;

    ApplyCommitCallback(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The message comes from uiHandler, so sendMessage below delivers it there; when a
        // JSONException is thrown it is never sent.
        Message msg = activity.uiHandler.obtainMessage();
        try {
            JSONObject res = new JSONObject(responseInfo.result);
            String dataText = res.getString("data");
            JSONObject dataObject = null;
            // "data" is parsed as an object only when its text contains "o2o". Otherwise
            // dataObject stays null.
            if (dataText.contains("o2o")) {
                dataObject = new JSONObject(dataText);
            }

            // Outcome by code: "1" gives 0x0010002B, "0" gives 0x00100031 or 0x0010002C depending
            // on the o2o flag, "-1" gives 0x0010002F, and "2" shares 0x0010002C with the non-o2o
            // "0" case.
            String code = res.getString("code");
            if (code.equals("1")) {//申请成功
                msg.what = 0x0010002B;
                String desc = res.getString("desc");
                msg.obj = desc;
                // The phone number is read from the input field when the reply arrives, not when
                // the request was sent.
                String phoneNum = activity.phoneInput.getText().toString();
                activity.savePhoneNumber(phoneNum);
                // The record is read only when the data text contains "apply"; the object already
                // parsed for o2o is reused, otherwise the text is parsed here.
                if (dataText.contains("apply")) {
                    JSONObject applyParent = dataObject != null ? dataObject : new JSONObject(dataText);
                    // "apply" is fetched as a string and parsed again, so it is accepted whether
                    // it arrives as a nested object or as JSON text.
                    JSONObject applyObject = new JSONObject(applyParent.getString("apply"));
                    ApplyCardRecordData cardData = new ApplyCardRecordData();
                    cardData.setApplyDate(Utility.optString(applyObject, "capplydate"));
                    cardData.setCardImageUrl(Utility.optString(applyObject, "ccardimg"));
                    cardData.setCardTitle(Utility.optString(applyObject, "ccardname"));
                    cardData.setIdcardid(Utility.optString(applyObject, "cidcard"));
                    cardData.setName(Utility.optString(applyObject, "cname"));
                    cardData.setApplyphonenum(Utility.optString(applyObject, "cphone"));
                    cardData.setApplyStatusDesc(Utility.optString(applyObject, "cresults"));
                    cardData.setApplyId(Utility.optString(applyObject, "iapplyid"));
                    cardData.setBankId(Utility.optString(applyObject, "ibankid"));
                    cardData.setCardId(Utility.optString(applyObject, "icreditid"));
                    cardData.setmParamType(Utility.optString(applyObject, "iparamtype"));
                    cardData.setApplyStatus(Utility.optString(applyObject, "istatus"));
                    // Records stored from this path are marked with type "0", both on the record
                    // itself and in the insert call.
                    cardData.setApplytype("0");
                    ApplyCardRecordDao.getInstance(activity).insert(cardData, "0");
                }
            } else if (code.equals("0")) {
                // The o2o flag is read only when dataObject was parsed, that is when the data text
                // contained "o2o".
                if (dataObject != null && dataObject.getBoolean("o2o")) {
                    msg.what = 0x00100031;
                    String desc = res.getString("desc");
                    msg.obj = desc;
                } else {
                    msg.what = 0x0010002C;
                    String desc = res.getString("desc");
                    msg.obj = desc;
                }

            } else if (code.equals("-1")) {
                msg.what = 0x0010002F;
                String desc = res.getString("desc");
                msg.obj = desc;
            } else if ("2".equals(code)) {
                msg.what = 0x0010002C;
                String desc = res.getString("desc");
                msg.obj = desc;
            }
            activity.uiHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Message failureMsg = activity.uiHandler.obtainMessage();
        failureMsg.what = 0x00100028;
        failureMsg.obj = msg;
        activity.uiHandler.sendMessage(failureMsg);
    }
}
