/*
 * Hides, shows or tints the main top bar based on how far the tracked view has scrolled.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

import com.ralbemex.ui.XListView;
import com.huishuakapa6.credit.R;

class MainListScrollListener implements XListView.OnListScrollListener {
    private final FragmentMain main;
    private final View view;

    MainListScrollListener(FragmentMain main, View view) {
        this.main = main;
        this.view = view;
    }

    @Override
    public void onDragStart(View v) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Without a tracked view, the bar is left as it is.
        if (this.view != null) {
            int top = this.view.getTop();
            // There are three zones: a top more than 30 px down hides the bar, more than 30 px up
            // tints it, and anything between shows it transparent.
            if (top > 30) {
                main.topBar.setVisibility(View.GONE);
            } else if (top < -30) {
                main.topBar.setBackgroundResource(R.color.main_bar_act_color);

                // Alpha grows with the upward scroll and is capped at 220. A top of -100 gives
                // 100/200*0.8*256 = 102; a top of -300 gives 307, which is capped to 220.
                int alpha = (int) (-1.0f * top / 200 * 0.8f * 256);
                alpha = Math.min(220, alpha);
                main.topBar.getBackground().setAlpha(alpha);
            } else {
                main.topBar.setVisibility(View.VISIBLE);
                main.topBar.setBackgroundResource(R.color.transparent);
            }
        }
    }
}
