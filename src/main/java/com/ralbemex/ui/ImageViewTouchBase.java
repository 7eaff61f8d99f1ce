package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a bitmap fitted to the view (the base matrix) and lets subclasses zoom
 * and pan it on top of that (the supplementary matrix). The image matrix is always base then
 * supplementary.
 */
public class ImageViewTouchBase extends ImageView {
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected final RotatableBitmap bitmapDisplayed = new RotatableBitmap(null);
	final Handler handler = new Handler();
	private float maxZoom;
	/** Sets a bitmap that came before the view had a size, once it has one. */
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (bitmapDisplayed.getBitmap() != null) {
			fitBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/**
	 * Shows the bitmap fitted to the view; resetZoom drops the current zoom and pan.
	 */
	public void setBitmap(Bitmap bitmap, boolean resetZoom) {
		setRotatableBitmap(new RotatableBitmap(bitmap), resetZoom);
	}

	public void clearBitmap() {
		setBitmap(null, true);
	}

	void setRotatableBitmap(RotatableBitmap bitmap, boolean resetZoom) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new ImageSetterRunnable(this, bitmap, resetZoom);
			return;
		}
		if (bitmap.getBitmap() != null) {
			fitBaseMatrix(bitmap, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		setImageBitmap(bitmap.getBitmap());
		bitmapDisplayed.setBitmap(bitmap.getBitmap());
		bitmapDisplayed.setRotation(bitmap.getRotation());
		if (resetZoom) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = computeMaxZoom();
	}

	/**
	 * Moves the image so it is centred on each asked axis where it is smaller than the view, and
	 * has no gap at the edges where it is larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			if (rect.height() < viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth) {
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * The zoom on top of the fitted image; 1 when not zoomed.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Fits the bitmap, turned by its rotation, into the view, at most doubling it.
	 */
	private void fitBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getRotatedWidth();
		float h = bitmap.getRotatedHeight();
		matrix.reset();
		float scale = Math.min(Math.min(viewWidth / w, 2.0f), Math.min(viewHeight / h, 2.0f));
		matrix.postConcat(bitmap.buildMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	private Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Zooming stops where one image pixel fills four screen pixels across.
	 */
	private float computeMaxZoom() {
		if (bitmapDisplayed.getBitmap() == null) {
			return 1F;
		}
		float fw = (float) bitmapDisplayed.getRotatedWidth() / getWidth();
		float fh = (float) bitmapDisplayed.getRotatedHeight() / getHeight();
		return Math.max(fw, fh) * 4;
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/**
	 * Zooms to scale about the point over durationMs, a frame at a time.
	 */
	protected void animateZoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		float incrementPerMs = (scale - oldScale) / durationMs;
		handler.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(), oldScale,
				incrementPerMs, centerX, centerY));
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}
