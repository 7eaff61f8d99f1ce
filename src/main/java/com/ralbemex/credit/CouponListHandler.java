/*
 * Updates the coupon list from request results. Every message first closes the progress dialog.
 * Code 1048576 shows the friendly error both as a toast and in the empty view. Code 1048581
 * installs a new coupon list, or shows the empty view when there is none.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.CouponData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

class CouponListHandler extends Handler {

    final CouponListActivity activity;

    CouponListHandler(CouponListActivity activity) {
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
                // The text in msg.obj is not read here, so timeouts and other failures all show
                // the same resource text.
                activity.showToast(R.string.friendly_error_toast);
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.noDataHint.setText(R.string.friendly_error_toast);
                break;
            case 1048581:
                // activity.coupons is replaced even when obj is null or empty. In that case the
                // adapter keeps its previous coupons while the empty view is shown.
                activity.coupons = (ArrayList<CouponData>) msg.obj;
                if (activity.coupons != null && activity.coupons.size() > 0) {
                    activity.adapter.setCoupons(activity.coupons);
                    activity.adapter.notifyDataSetChanged();
                    activity.noDataView.setVisibility(View.GONE);
                } else {
                    activity.noDataView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
