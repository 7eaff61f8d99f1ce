/*
 * Keeps link navigation inside the WebView: every URL is loaded in the same view, and returning
 * true stops the WebView's default handling.
 */
package com.ralbemex.credit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {

    final ArticleWebChromeClient chromeClient;

    ArticleWebViewClient(ArticleWebChromeClient client) {
        chromeClient = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
