/*
 * Draws a vertical bar whose filled height is progress divided by max, clamped to 0..1, inside the
 * padding. Each setter stores its value and invalidates, so onDraw repaints with the new share.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that fills from the bottom up, progress out of max.
 */
public class VerticalProgressBar extends View {
	private final Paint paint = new Paint();
	private int max = 100;
	private int progress;

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFE53935);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (max <= 0) {
			return;
		}
		// For example, progress 30 of max 120 gives share 0.25. Negative progress gives 0, and
		// progress above max gives 1.
		float share = Math.max(0f, Math.min(1f, (float) progress / max));
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(getPaddingLeft(), bottom - (bottom - top) * share, getWidth() - getPaddingRight(), bottom, paint);
	}
}
