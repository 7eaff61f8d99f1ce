/*
 * Confirms a coupon collection: code 9001 shows the toast "收藏成功" (collected). Any other code is
 * ignored without feedback to the user.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CouponDetailHandler extends Handler {

    final CouponDetailActivity activity;

    CouponDetailHandler(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9001: {
                Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
