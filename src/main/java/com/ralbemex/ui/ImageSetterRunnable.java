package com.ralbemex.ui;

/**
 * Holds the arguments for a setRotatableBitmap call that runs later.
 */
class ImageSetterRunnable implements Runnable {

	final ImageViewTouchBase view;

	final RotatableBitmap model;

	final boolean animate;

	ImageSetterRunnable(ImageViewTouchBase v, RotatableBitmap m, boolean a) {
		view = v;
		model = m;
		animate = a;
	}

	public void run() {
		view.setRotatableBitmap(model, animate);
	}
}
