/*
 * Refreshes the coupon detail screen when the pager selects a page. The navigation buttons, title
 * and coupon view all follow the new position, and scroll events are ignored.
 */
package com.ralbemex.credit;

import android.support.v4.view.ViewPager;

class CouponDetailPageChangeListener implements ViewPager.OnPageChangeListener {

    final CouponDetailActivity activity;

    CouponDetailPageChangeListener(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.updateNavButtons(position);
        // position indexes activity.coupons directly, so that list must hold one entry per pager
        // page, in the same order.
        activity.titleText.setText(activity.coupons.get(position).getTitle());
        activity.bindCoupon(activity.coupons.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
