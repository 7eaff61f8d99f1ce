package com.ralbemex.ui;

/**
 * Steps a zoom animation. Each run sets the scale to startScale plus scaleDelta per elapsed
 * millisecond and posts itself to the view's handler until durationMs has passed. With startScale
 * 1, scaleDelta 0.005 and a duration of 200, the scale ends at 2.
 */
class ZoomAnimationRunnable implements Runnable {

	final ImageViewTouchBase view;

	final float durationMs;

	final long startTime;

	final float startScale;

	final float scaleDelta;

	final float centerX;

	final float centerY;

	ZoomAnimationRunnable(ImageViewTouchBase view, float durationMs, long startTime, float startScale, float scaleDelta, float centerX, float centerY) {
		this.view = view;
		this.durationMs = durationMs;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		// Clamping elapsed time to durationMs makes the last frame land exactly on the end scale.
		float currentMs = Math.min(durationMs, now - startTime);
		float newScale = startScale + scaleDelta * currentMs;
		view.zoomTo(newScale, centerX, centerY);
		if (currentMs < durationMs) {
			view.handler.post(this);
		}
	}
}
