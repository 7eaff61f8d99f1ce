/*
 * Updates the coupon-shop list from request results, after closing the progress dialog for every
 * message. Code 1048576 shows the friendly error as a toast and in the empty layout. Code 1048581
 * fills the adapter, or shows the empty layout.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;

class CouponShopHandler extends Handler {

    final CouponShopActivity activity;

    CouponShopHandler(CouponShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                // msg.obj is ignored here, so a timeout and other errors show the same text.
                activity.showToast(R.string.friendly_error_toast);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.noDataHint.setText(R.string.friendly_error_toast);
                break;
            case 1048581:
                ArrayList list = (ArrayList) msg.obj;
                // A null or empty list shows the empty layout, and the adapter keeps whatever
                // shops it held before.
                if (list != null && list.size() > 0) {
                    activity.adapter.setShops(list);
                    activity.adapter.notifyDataSetChanged();
                    activity.noDataLayout.setVisibility(View.GONE);
                } else {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
