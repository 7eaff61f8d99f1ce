package com.ralbemex.ui;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Brings a stretched banner back to bannerHeight after the finger is lifted.
 */
class BannerSnapListener implements ValueAnimator.AnimatorUpdateListener {
	final BannerListView listView;

	BannerSnapListener(BannerListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		listView.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
		listView.bannerView.setLayoutParams(listView.layoutParams);
	}
}
