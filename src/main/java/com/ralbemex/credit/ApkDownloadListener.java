/*
 * Hands WebActivity downloads whose MIME type marks an Android package to the external browser
 * through Utility.openUrlInBrowser. Every other download type is dropped without any action.
 */
package com.ralbemex.credit;

import android.webkit.DownloadListener;

import com.ralbemex.util.Utility;

class ApkDownloadListener implements DownloadListener {

	final WebActivity activity;

	ApkDownloadListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
		if(mimetype.equals("application/vnd.android.package-archive")){
			Utility.openUrlInBrowser(activity, url);
		}
	}
}
