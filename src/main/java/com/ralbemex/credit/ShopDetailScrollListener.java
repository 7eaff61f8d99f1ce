/*
 * Passes each vertical scroll offset reported by NewScrollView to the activity's updateTopBar, so
 * the top bar follows the scroll position.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.NewScrollView;

class ShopDetailScrollListener implements NewScrollView.OnScrollListener{

    final ShopDetailActivity activity;

    ShopDetailScrollListener(ShopDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onScroll(int scrollY) {
        activity.updateTopBar(scrollY);
    }
}
