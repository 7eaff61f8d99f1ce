/*
 * Message handler for the coupon collection fragment that acts on no message code; each message
 * only reaches the base Handler's handling.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class CollectCouponHandler extends Handler {
    private final FragmentCollectCoupon fragment;

    CollectCouponHandler(FragmentCollectCoupon fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
