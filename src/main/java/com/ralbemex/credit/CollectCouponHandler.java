package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class CollectCouponHandler extends Handler {
    private final FragmentCollectCoupon coupon;

    CollectCouponHandler(FragmentCollectCoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Passes every message to the base Handler without acting on it.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
