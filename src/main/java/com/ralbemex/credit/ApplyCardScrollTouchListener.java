/*
 * Forwards a horizontal list's touch state to the fragment's main list. While the horizontal list
 * is being touched, the main list is asked not to intercept touch events, and the request is
 * released when the touch ends.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.HorizontalListView;

class ApplyCardScrollTouchListener implements HorizontalListView.OnScrollTouchListener {
    final FragmentApplyCard cardFragment;

    ApplyCardScrollTouchListener(FragmentApplyCard fragmentapplycard) {
        cardFragment = fragmentapplycard;
    }

    @Override
    public void onTouchStateChanged(boolean flag) {
        if(flag){
            cardFragment.mainListView.requestDisallowInterceptTouchEvent(true);
        }else {
            cardFragment.mainListView.requestDisallowInterceptTouchEvent(false);
        }
    }
}
