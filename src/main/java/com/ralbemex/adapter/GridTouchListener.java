/*
 * On touch-down, asks the given parent and its ancestors not to intercept the rest of the gesture.
 * Returning false leaves the event unconsumed, so the view's own handling and click still run.
 */
package com.ralbemex.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class GridTouchListener implements View.OnTouchListener {

	final CouponGroupAdapter.CouponGridAdapter gridAdapter;
	final ViewGroup parent;

	GridTouchListener(final CouponGroupAdapter.CouponGridAdapter gridAdapter, final ViewGroup parent) {
		this.gridAdapter = gridAdapter;
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			parent
			.requestDisallowInterceptTouchEvent(true);
			break;
		}
		return false;
	}

}
