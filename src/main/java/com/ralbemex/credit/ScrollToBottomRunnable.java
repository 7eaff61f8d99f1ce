/*
 * Smoothly scrolls the feedback thread list to its end, using the adapter's item count as the
 * target position.
 */
package com.ralbemex.credit;

class ScrollToBottomRunnable implements Runnable {

    final FeedBackActivity activity;

    ScrollToBottomRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.threadList.smoothScrollToPosition(activity.threadList.getAdapter().getCount());
    }

}
