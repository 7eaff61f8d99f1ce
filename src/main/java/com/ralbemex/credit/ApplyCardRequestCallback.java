/*
 * Turns the card-application response into a message for UnlineChooseAddressActivity's handler
 * and, on success, records the application locally. onError and onMessage both send what 1048576
 * with no payload. onSuccess reads code and desc, then sends 1048615 with desc for code "1" or
 * 1048616 with desc for code "0". It falls back to 1048576 when either field is missing.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Message;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.database.ApplyCardRecordDao;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class ApplyCardRequestCallback extends ResponseCallback<JSONObject> {

	final UnlineChooseAddressActivity activity;

	ApplyCardRequestCallback(UnlineChooseAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final Request request, final Exception e) {
		final Message message = activity.handler.obtainMessage();
		message.what = 1048576;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(final JSONObject object) throws XmlPullParserException, IOException {

		object.toString();
		final Message message = activity.handler.obtainMessage();
		try {
			final JSONObject jsonObject = new JSONObject(object.toString());
			// getString throws JSONException when the key is absent, so a response lacking code or
			// desc lands in the catch and reports 1048576.
			final String code = jsonObject.getString("code");
			final String desc = jsonObject.getString("desc");
			if("1".equals(code)){
				//成功
				// record to db
				message.what = 1048615;
				message.obj = desc;
				final ApplyCardRecordDao applyCardRecordDao = ApplyCardRecordDao
						.getInstance(activity);
				final ApplyCardRecordData recordData = new ApplyCardRecordData();
				recordData.setApplyDate(new SimpleDateFormat(" yyyy-MM-dd")
						.format(new Date()));
				recordData.setCardTitle("预约办卡");
				recordData.setApplyStatusDesc("审核中");
				recordData.setApplyId("0000");
				recordData.setApplytype("2");
				recordData.setApplyStatus("0");
				// The record has fixed field values, so exists() keeps repeated successes from
				// adding copies. Only a fresh insert that returns a positive id broadcasts
				// have_new_apply.
				if (applyCardRecordDao.exists(recordData)) {
					// do nothing
				} else {
					final int insertId = applyCardRecordDao.insert(recordData,
							"2");
					if (insertId > 0) { // inserted success
						activity.sendBroadcast(new Intent(
								"have_new_apply"));
					}
				}
			}else if("0".equals(code)){
				message.what = 1048616;
				message.obj = desc;
			}

		} catch (JSONException e) {
			message.what = 1048576;
		}
		// The message is sent after the record work, so the handler sees it only once the insert
		// and the broadcast are done.
		activity.handler.sendMessage(message);
	}

	@Override
	public void onMessage(final String message) {
		final Message m = activity.handler.obtainMessage();
		m.what = 1048576;
		activity.handler.sendMessage(m);
	}
}
