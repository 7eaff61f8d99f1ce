/*
 * Runs on the main thread to deliver a parsed result to onSuccess. Exceptions thrown there are
 * printed and swallowed, so onFinish is still called.
 */
package com.ralbemex.net;

import com.ralbemex.net.callback.ResponseCallback;

class ObjectRunnable implements Runnable {
	final HttpManager manager;
	final ResponseCallback callback;
	final Object result;

	ObjectRunnable(HttpManager manager, ResponseCallback callback,
			Object result) {
		this.manager = manager;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(result);
		} catch (Exception e) {
			// 屏蔽子界面逻辑错误
			e.printStackTrace();
		}
		callback.onFinish();
	}
}
