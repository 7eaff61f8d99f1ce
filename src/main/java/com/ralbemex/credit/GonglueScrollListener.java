/*
 * Starts a load-more when scrolling stops while the list's last row is on screen. onScroll writes
 * lastItemVisible on the fragment, and onScrollStateChanged reads it.
 */
package com.ralbemex.credit;

import android.widget.AbsListView;

class GonglueScrollListener implements AbsListView.OnScrollListener{
    final GonglueFragment gonglueFragment;

    GonglueScrollListener(GonglueFragment gonglueFragment){
        this.gonglueFragment=gonglueFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastItemVisible was set by the last scroll event.
        if (gonglueFragment.lastItemVisible && scrollState == SCROLL_STATE_IDLE) {
            gonglueFragment.loadMore();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With totalItemCount 20, the flag is true only when position 19 is the last visible
        // position.
        if (view.getLastVisiblePosition() == totalItemCount - 1) {
            gonglueFragment.lastItemVisible = true;
        } else {
            gonglueFragment.lastItemVisible = false;
        }

    }
}
