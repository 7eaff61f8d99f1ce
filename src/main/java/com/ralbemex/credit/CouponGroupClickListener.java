/*
 * Blocks group clicks in the coupon list while the fragment is in edit mode.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.ExpandableListView;

class CouponGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final FragmentCollectCoupon fragment;

    CouponGroupClickListener(FragmentCollectCoupon fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the group does not expand or collapse;
        // false keeps the default toggle.
        if (fragment.isEditMode) {
            return true;
        }
        return false;
    }
}
