/*
 * Runs on the main thread to report a failed request: it passes the request and exception to
 * onError, then calls onFinish.
 */
package com.ralbemex.net;

import com.ralbemex.net.callback.ResponseCallback;
import com.squareup.okhttp.Request;

class FailureRunnable implements Runnable {
	final HttpManager manager;
	final ResponseCallback callback;
	final Request request;
	final Exception exception;

	FailureRunnable(HttpManager manager, ResponseCallback callback,
			Request request, Exception exception) {
		this.manager = manager;
		this.callback = callback;
		this.request = request;
		this.exception = exception;
	}

	@Override
	public void run() {
		callback.onError(request, exception);
		callback.onFinish();
	}
}
