/*
 * Keeps the card detail tab title in step with the pager: each selected page index becomes the
 * current tab, while scroll events are ignored.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.ViewPager;

class CardDetailPageListener implements ViewPager.OnPageChangeListener {
    final CardDetailActivity activity;

    CardDetailPageListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabTitle.setCurrentTab(position);
    }
}
