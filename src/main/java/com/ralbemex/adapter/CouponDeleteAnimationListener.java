/*
 * Follows a coupon's delete animation. At the start it closes the swiped row in its
 * InnerSwipeListView. At the end it refreshes the coupon grid and calls the removed-callback's
 * onEmpty once the grid's coupon list holds no items.
 */
package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.ui.InnerSwipeListView;

class CouponDeleteAnimationListener implements Animation.AnimationListener {

	final CouponDeleteClickListener owner;

	CouponDeleteAnimationListener(final CouponDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The cast needs the item view to sit directly inside an InnerSwipeListView.
		InnerSwipeListView listview = (InnerSwipeListView) owner.itemView.getParent();
		listview.closeItem(owner.itemView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.gridAdapter.notifyDataSetChanged();
		// A size below 1 means an empty list; a non-empty list only gets the refresh.
		if(owner.gridAdapter.coupons.size() < 1) {
			owner.gridAdapter.removedCallback.onEmpty();
		}
	}

}
