package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

	final WebActivity activity;

	WebViewChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	/**
	 * Answers requests for a new window with a child WebView added to the current one. Returning
	 * true reports that the window was created.
	 */
	@Override
	public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
		final WebView newWebView = new WebView(activity);
		view.addView(newWebView);
		final WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
		// The transport must hold the new WebView before sendToTarget delivers the result.
		transport.setWebView(newWebView);
		resultMsg.sendToTarget();
		return true;
	}

    /**
     * Tell the host application the current progress of loading a page.
     *
     * @param view The WebView that initiated the callback.
     *
     * @param newProgress Current page loading progress, represented by an
     *                    integer between 0 and 100.
     */
	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		// The bar stays shown at every value below 100.
		if(newProgress == 100){
			activity.progressBar.hide();
		}else{
			activity.progressBar.show();
		}

		// sync the cookies again if the page has none for this url
		if(activity.needExtendInfo || activity.needToken){
			try{
				// Any failure while reading or syncing cookies is swallowed, so progress handling
				// still reaches super.
				final String cookie = CookieManager.getInstance().getCookie(activity.url);
				if(TextUtils.isEmpty(cookie)){
					activity.syncCookies();
				}
			}catch(Exception e){
			}
		}
		super.onProgressChanged(view, newProgress);
	}

    /**
     * Notify the host application of a change in the document title.
     *
     * @param view  The WebView that initiated the callback.
     * @param title A String containing the new title of the document.
     */
	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
		activity.title = title;
	}
}
