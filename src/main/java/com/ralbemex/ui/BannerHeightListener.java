package com.ralbemex.ui;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Grows the banner from its current height to bannerHeight once it has loaded.
 */
class BannerHeightListener implements ValueAnimator.AnimatorUpdateListener {
	final BannerListView listView;

	BannerHeightListener(BannerListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		listView.layoutParams.height = ((Integer) animation.getAnimatedValue()).intValue();
		listView.bannerView.setLayoutParams(listView.layoutParams);
	}
}
