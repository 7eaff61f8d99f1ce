/*
 * Handles a tap on one coupon in a group's grid. In edit mode it toggles the coupon's move flag
 * and checks whether every coupon of that grid is now selected. It copies that result to the
 * grid's group, informs the data-change listener and refreshes the outer adapter. Outside edit
 * mode, an expired coupon only shows a toast, and any other coupon opens the detail screen with
 * the grid's coupons and this listener's position.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.credit.CouponDetailActivity;
import com.ralbemex.data.CouponData;

class CouponGroupItemClickListener implements android.view.View.OnClickListener {

	final CouponGroupAdapter.CouponGridAdapter gridAdapter;
	final CouponData coupon;
	final int position;

	CouponGroupItemClickListener(final CouponGroupAdapter.CouponGridAdapter gridAdapter, final CouponData coupon, final int position) {
		this.gridAdapter = gridAdapter;
		this.coupon = coupon;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The early return keeps taps in edit mode from opening the detail screen or showing the
		// expiry toast.
		if(gridAdapter.outer.editMode) {
			coupon.setIsMove(coupon.getIsMove()?false:true);
			// The group's checkbox follows its coupons: it is checked only while isAllChecked
			// reports every coupon of this grid as selected.
			gridAdapter.outer.allChecked = gridAdapter.outer.isAllChecked(gridAdapter.coupons);
			gridAdapter.outer.groups.get(gridAdapter.groupIndex).setChecked(gridAdapter.outer.allChecked);
			gridAdapter.outer.dataChangeListener.onDataChanged(gridAdapter.outer.groups);
			gridAdapter.outer.notifyDataSetChanged();
			return;
		}
		// Only "1" marks a coupon as expired; any other value, null included, lets the detail
		// screen open.
		if ("1".equals(coupon.getIsExpire())) {
			Toast.makeText(gridAdapter.outer.context, "该优惠券已过期",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent gotodetail = new Intent(gridAdapter.outer.context, CouponDetailActivity.class);
			gotodetail.putExtra("COUPONDETAIL_LIST",
					gridAdapter.coupons);
			gotodetail.putParcelableArrayListExtra(
					"COUPONDETAIL_LIST",
					gridAdapter.coupons);
			// The detail screen receives the whole coupon list plus this index, not the single
			// coupon.
			gotodetail.putExtra(
					"COUPONDETAIL_CURRENID",
					position);
			gridAdapter.outer.context.startActivity(gotodetail);
		}
	}

}
