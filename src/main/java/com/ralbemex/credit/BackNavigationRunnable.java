/*
 * Moves the activity's WebView back one page when it has history, and otherwise finishes the
 * activity.
 */
package com.ralbemex.credit;

class BackNavigationRunnable implements Runnable {
    final WebActivity activity;

    BackNavigationRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
