/*
 * Handles the article WebView's window, progress and title events for ArticleDetailActivity: it
 * opens new windows in a child WebView, hides the progress bar at full load, syncs cookies when
 * the page needs them, and stores the page title on the activity.
 */
package com.ralbemex.credit;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ArticleWebChromeClient extends WebChromeClient {

    final ArticleDetailActivity activity;

    ArticleWebChromeClient(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                                  Message resultMsg) {
        // A new window gets its own WebView, added inside the current one and returned through the
        // transport; sending resultMsg completes the request, and returning true reports the
        // window as created.
        WebView newWebView = new WebView(activity);
        view.addView(newWebView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new ArticleWebViewClient(this));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.progressBar.hide();
        }
        if (activity.needExtendInfo || activity.needToken) {
            try {
                // Cookies are synced only while none exist for the activity's url, so later
                // progress events skip the sync once they are set.
                if (TextUtils.isEmpty(CookieManager.getInstance().getCookie(activity.url))) {
                    activity.syncCookies();
                }
            } catch (Exception e) {

            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.title = title;
    }
}
