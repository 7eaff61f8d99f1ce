/*
 * Runs on the main thread to deliver a text message, such as an error description, to onMessage
 * and then call onFinish.
 */
package com.ralbemex.net;

import com.ralbemex.net.callback.ResponseCallback;

class MessageRunnable implements Runnable {
	final HttpManager manager;
	final ResponseCallback callback;
	final String message;

	MessageRunnable(HttpManager manager, ResponseCallback callback,
			String message) {
		this.manager = manager;
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		callback.onMessage(message);
		callback.onFinish();
	}
}
