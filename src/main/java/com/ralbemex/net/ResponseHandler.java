/*
 * Adapts an OkHttp response to a ResponseCallback, choosing how to read the body from the
 * callback's responseType. It runs on OkHttp's thread and only reads responseType from the
 * callback. Every outcome goes through the HttpManager post methods, which run the callback on the
 * main thread.
 */
package com.ralbemex.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.ralbemex.data.XmlHelperData;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.util.Utility;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

class ResponseHandler implements Callback {
	final HttpManager manager;
	final ResponseCallback callback;
	final Request request;
	ResponseHandler(HttpManager manager, ResponseCallback callback,
			Request request) {
		this.manager = manager;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// Connection-level failures go straight to onError.
		manager.postFailure(request, e, callback);
	}

	@Override
	public void onResponse(Response response) {
		// Any 4xx or 5xx status is a failure whose exception message is the body text; the body is
		// not parsed.
		if (response.code() >= 400 && response.code() <= 599) {
			try {
				manager.postFailure(request,
						new RuntimeException(response.body().string()),
						callback);
			} catch (IOException e) {
				manager.postFailure(request, e, callback);
			}
			return;
		}
		try {
			String requestUrl = response.request().urlString();
			// String callbacks expect JSON with code, desc and data. On success only the data
			// field's string is posted, not the whole object. An empty body or malformed JSON
			// becomes a message, not an error.
			if (callback.responseType == String.class) {
				String body = response.body().string();
				if (TextUtils.isEmpty(body)) {
					this.manager.postMessage("未查询到信息", callback);
				} else {
					try {
						JSONObject json = new JSONObject(body);
						String code = Utility.optString(json, "code");
						String desc = Utility.optString(json, "desc");
						String data = Utility.optString(json, "data");
						if (!TextUtils.isEmpty(code)) {
							if (this.manager.isSuccessCode(code, requestUrl)) {
								String accessToken = "";
								String appId = "";
								try {
									accessToken = Utility.optString(json,
											"accessToken");
									appId = Utility.optString(json, "appId");
								} catch (Exception e) {

								}
								// The token pair is posted ahead of the result, and only when both
								// parts are non-empty.
								if (!TextUtils.isEmpty(accessToken)
										&& !TextUtils.isEmpty(appId)) {
									this.manager.postResult(accessToken, appId,
											callback);
								}
								manager.postObject(data, callback);
							} else {
								manager.postMessage(desc, callback);
							}
						} else {
							manager.postMessage(desc, callback);
						}
					} catch (Exception e) {
						manager.postMessage("数据格式有误", callback);
					}
				}
			} else if (callback.responseType == JSONObject.class) {
				String body = response.body().string();
				if (TextUtils.isEmpty(body)) {
					this.manager.postMessage("未查询到信息", callback);
				} else {
					try {
						JSONObject json = new JSONObject(body);
						String code = Utility.optString(json, "code");
						String desc = Utility.optString(json, "desc");
						if (!TextUtils.isEmpty(code)) {
							if (this.manager.isSuccessCode(code, requestUrl)) {
								String accessToken = "";
								String appId = "";
								try {
									accessToken = Utility.optString(json,
											"accessToken");
									appId = Utility.optString(json, "appId");
								} catch (Exception e) {

								}
								if (!TextUtils.isEmpty(accessToken)
										&& !TextUtils.isEmpty(appId)) {
									this.manager.postResult(accessToken, appId,
											callback);
								}
								manager.postObject(json, callback);
							} else {
								manager.postMessage(desc, callback);
							}
						} else {
							manager.postMessage(desc, callback);
						}

					} catch (Exception e) {
						manager.postMessage("数据解析异常", callback);
					}
				}
			} else if (callback.responseType == XmlHelperData.class) {
				// XML bodies are read fully into a string first, then scanned for the Resp element
				// using this request's URL.
				this.manager.parseXmlResponse(response.body().string(),
						callback, requestUrl);
			} else if (callback.responseType == Bitmap.class) {
				manager.decodeBitmap(response.body().byteStream(), callback);
			} else {
				// Any other type is bound by Gson; a JsonParseException here is reported through
				// onError.
				Object data = manager.gson.fromJson(response.body()
						.string(), callback.responseType);
				manager.postObject(data, callback);
			}
		} catch (IOException e) {
			manager.postFailure(response.request(), e, callback);
		} catch (JsonParseException e) {
			manager.postFailure(response.request(), e, callback);
		}
	}

}
