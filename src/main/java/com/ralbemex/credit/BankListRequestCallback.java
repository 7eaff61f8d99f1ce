/*
 * Turns the bank-list JSON response into a message for UnlineChooesBankActivity's handler. It
 * sends what 1048581 with the parsed list when code is "1" and the list has entries. Otherwise it
 * sends 1048576 without a payload.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.google.gson.Gson;
import com.ralbemex.data.UnlineBankData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class BankListRequestCallback extends ResponseCallback<JSONObject> {

	final UnlineChooesBankActivity activity;

	BankListRequestCallback(UnlineChooesBankActivity activity) {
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

		final Gson gson = new Gson();
		final Message message = activity.handler.obtainMessage();
		try {
			if("1".equals(object.getString("code"))){
				//成功
				final List<UnlineBankData> list = gson.fromJson(object.getString("data")
						,new BankListTypeToken(this).getType());
				if(list.size()<=0){
					message.what = 1048576;
				}else{
					message.what = 1048581;
					message.obj = list;
				}
			}else{
				message.what = 1048576;
			}
		} catch (JSONException e) {
			message.what = 1048576;
		}
		activity.handler.sendMessage(message);
		// showContent runs after every parsed response, whether it succeeded or not, but not on
		// onError or onMessage.
		activity.showContent();
	}

	@Override
	public void onMessage(final String message) {
		final Message m = activity.handler.obtainMessage();
		m.what = 1048576;
		activity.handler.sendMessage(m);
	}
}
