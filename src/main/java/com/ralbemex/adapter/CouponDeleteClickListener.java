/*
 * Handles a tap on a coupon's delete control. It reports the coupon to the outer adapter's removal
 * listener, takes the coupon out of the grid's list, and then slides the item view out with the
 * adapter's shared delete animation.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.CouponData;

class CouponDeleteClickListener implements android.view.View.OnClickListener {

	final CouponGroupAdapter.CouponGridAdapter gridAdapter;
	final CouponData coupon;
	final int position;
	final View itemView;

	CouponDeleteClickListener(final CouponGroupAdapter.CouponGridAdapter gridAdapter, final CouponData coupon, final int position, final View itemView) {
		this.gridAdapter = gridAdapter;
		this.coupon = coupon;
		this.position = position;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// couponRemovedListener must be set before any delete.
		gridAdapter.outer.couponRemovedListener.onCouponRemoved(this.coupon);
		gridAdapter.outer.deleteAnimation
		.setDuration(200);
		// remove(Object) matches the coupon by equals, not by the stored position, so the position
		// captured at bind time may be stale without harm.
		gridAdapter.coupons.remove(this.coupon);
		// The one animation instance is shared by every grid item, so its listener is replaced on
		// each delete and then receives this object.
		gridAdapter.outer.deleteAnimation
			.setAnimationListener(new CouponDeleteAnimationListener(this));
		itemView.startAnimation(gridAdapter.outer.deleteAnimation);
	}

}
