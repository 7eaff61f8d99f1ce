/*
 * Sets the pager's scroll state to 0 and then calls populate, so the pages are rebuilt after the
 * state change.
 */
package com.ralbemex.ui;

class ScrollResetRunnable implements Runnable {
    final ViewPager pager;

    ScrollResetRunnable(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
