/*
 * Handles String responses with every method a no-op; ResponseCallback.stringCallback holds the
 * shared instance.
 */
package com.ralbemex.net.callback;

import com.squareup.okhttp.Request;

final class StringCallback extends ResponseCallback<String> {

	@Override
	public void onError(final Request request, final Exception e) {
	}

	@Override
	public void onSuccess(final String t) {
	}

	@Override
	public void onMessage(final String message) {
	}

	@Override
	public void onResponseHeader(final String key, final String value) {
	}
}
