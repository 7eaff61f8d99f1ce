/*
 * Collects the shown coupon only when Utility.startActivityIfLoggedIn returns true. When it
 * returns false, this listener does nothing more.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.CouponData;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

class CouponDetailCollectListener implements View.OnClickListener {

    final CouponDetailActivity activity;
    final CouponData coupon;

    CouponDetailCollectListener(CouponDetailActivity activity, CouponData coupon) {
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        if (Utility.startActivityIfLoggedIn(activity, null, new Intent())) {
            // The local copy is marked collected and redrawn at once. A "COUPON_REFRESH" broadcast
            // then carries the current pager position, so receivers know which page's coupon
            // changed.
            AppConfig.getInstance(activity).setNewFavor(true);
            activity.collectCoupon(coupon.getCouponId());
            coupon.setCollected("1");
            activity.bindCoupon(coupon);
            Intent intent = new Intent("COUPON_REFRESH");
            intent.putExtra("position", activity.viewPager.getCurrentItem());
            activity.sendBroadcast(intent);
        }
    }
}
