package com.ralbemex.credit;

import com.ralbemex.adapter.CouponGroupAdapter;
import com.ralbemex.data.CouponData;

class CouponSelectCallback implements CouponGroupAdapter.OnCouponRemovedListener {
    private final FragmentCollectCoupon coupon;

    CouponSelectCallback(FragmentCollectCoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * When the adapter reports a removed coupon, reloads store favorites for that coupon's id.
     */
    @Override
    public void onCouponRemoved(CouponData couponData) {
        coupon.loadStoreFavorites(couponData.getCouponId());
    }
}
