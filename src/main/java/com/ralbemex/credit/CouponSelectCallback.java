package com.ralbemex.credit;

import com.ralbemex.adapter.CouponGroupAdapter;
import com.ralbemex.data.CouponData;

class CouponSelectCallback implements CouponGroupAdapter.OnCouponRemovedListener {
    private final FragmentCollectCoupon fragment;

    CouponSelectCallback(FragmentCollectCoupon fragment) {
        this.fragment = fragment;
    }

    /**
     * When the adapter reports a removed coupon, asks the server to drop it from the collection.
     */
    @Override
    public void onCouponRemoved(CouponData couponData) {
        fragment.removeCollectedCoupon(couponData.getCouponId());
    }
}
