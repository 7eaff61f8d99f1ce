/*
 * Runs on the main thread to pass an accessToken and appId pair to onResponseHeader, then calls
 * onFinish. It is posted ahead of the success result for the same response.
 */
package com.ralbemex.net;

import com.ralbemex.net.callback.ResponseCallback;

class ResultRunnable implements Runnable {
	final HttpManager manager;
	final ResponseCallback callback;
	final String accessToken, appId;

	ResultRunnable(HttpManager manager, ResponseCallback callback,
			String accessToken, String appId) {
		this.manager = manager;
		this.callback = callback;
		this.accessToken = accessToken;
		this.appId = appId;
	}

	@Override
	public void run() {
		callback.onResponseHeader(accessToken, appId);
		callback.onFinish();
	}
}
