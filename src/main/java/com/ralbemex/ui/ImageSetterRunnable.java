/*
 * Applies a RotatableBitmap and the reset-zoom flag to an ImageViewTouchBase when run, so the
 * bitmap can be set later.
 */
package com.ralbemex.ui;

class ImageSetterRunnable implements Runnable {

	final ImageViewTouchBase view;

	final RotatableBitmap model;

	final boolean resetZoom;

	ImageSetterRunnable(ImageViewTouchBase view, RotatableBitmap bitmap, boolean resetZoom) {
		this.view = view;
		model = bitmap;
		this.resetZoom = resetZoom;
	}

	public void run() {
		view.setRotatableBitmap(model, resetZoom);
	}
}
