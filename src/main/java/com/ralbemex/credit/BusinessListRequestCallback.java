/*
 * Turns the business-area JSON response into a message for UnlineChooseAddressActivity's handler.
 * Code "1" with entries sends what 1048581 and the list. Any other outcome sends 1048589, carrying
 * desc as obj when that field can be read.
 */
package com.ralbemex.credit;

import android.os.Message;

import com.google.gson.Gson;
import com.ralbemex.data.UnlineBusinesData;
import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

class BusinessListRequestCallback extends ResponseCallback<JSONObject> {

	final UnlineChooseAddressActivity activity;

	BusinessListRequestCallback(UnlineChooseAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final Request request, final Exception e) {
		final Message message = activity.handler.obtainMessage();
		message.what = 1048589;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(final JSONObject object) throws XmlPullParserException, IOException {

		final Gson gson = new Gson();
		final Message message = activity.handler.obtainMessage();
		try {
			if("1".equals(object.getString("code"))){
				//成功
				final List<UnlineBusinesData> bizList = gson.fromJson(object.getString("data"),new BusinessListTypeToken(this).getType());
				// An empty list is treated like a failure, so this callback never sends 1048581
				// with an empty list.
				if(bizList.size()<=0){
					message.what = 1048589;
					message.obj = object.getString("desc");
				}else{
					message.what = 1048581;
					message.obj = bizList;
				}
			}else{
				message.what = 1048589;
				message.obj = object.getString("desc");
			}
		} catch (JSONException e) {
			// A missing code, data or desc field lands here, which leaves obj null.
			message.what = 1048589;
		}
		activity.handler.sendMessage(message);
	}

	@Override
	public void onMessage(final String message) {
		final Message m = activity.handler.obtainMessage();
		m.what = 1048589;
		activity.handler.sendMessage(m);
	}
}
