package com.ralbemex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * While the banner row is at the top of the list, a vertical drag stretches the banner between
 * bannerHeight and collapseHeight instead of scrolling the list.
 */
class BannerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BannerListView listView;

	BannerGestureListener(BannerListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (listView.getFirstVisiblePosition() != 0 || listView.bannerView.getTop() < 0) {
			return false;
		}
		int height = listView.layoutParams.height;
		// distanceY is negative when the finger moves down.
		if (distanceY < 0 ? height >= listView.collapseHeight : height <= listView.bannerHeight) {
			return false;
		}
		height = (int) (height - distanceY);
		height = Math.max(listView.bannerHeight, Math.min(listView.collapseHeight, height));
		listView.layoutParams.height = height;
		listView.bannerView.setLayoutParams(listView.layoutParams);
		return true;
	}
}
