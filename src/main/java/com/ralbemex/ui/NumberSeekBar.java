/*
 * Draws a number over a SeekBar's thumb, worked out as base + progress * step on every draw. Each
 * setter changes paint, padding, formula or offset and invalidates, so onDraw uses the new values
 * on the next frame. onDraw finds the thumb's centre in view coordinates, fits a pill-shaped box
 * around the measured text and draws the text centred in it.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose thumb carries its number: base + progress * step, drawn in a rounded box with
 * the text padding around it, moved by the text offset from the thumb's centre.
 */
public class NumberSeekBar extends SeekBar {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect padding = new Rect();
	private int base;
	/**
	 * With base 0 and step 1 the number equals the progress.
	 */
	private int step = 1;
	private int offsetX;
	private int offsetY;

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		boxPaint.setColor(0xFFE53935);
	}

	public void setTextSize(int px) {
		textPaint.setTextSize(px);
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		padding.set(left, top, right, bottom);
		invalidate();
	}

	/**
	 * The number shown is base + progress * step.
	 */
	public void setNumberBase(int base, int step) {
		this.base = base;
		this.step = step;
		invalidate();
	}

	public void setTextOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getThumb() == null) {
			return;
		}
		Rect thumb = getThumb().getBounds();
		// Thumb bounds are relative to the padded track, so left padding is added and the thumb
		// offset taken away to reach view x.
		float cx = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX() + offsetX;
		float cy = getPaddingTop() + thumb.exactCenterY() + offsetY;
		// Example: base 10, step 5 and progress 3 show 25.
		String text = String.valueOf(base + getProgress() * step);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float halfWidth = textPaint.measureText(text) / 2;
		float halfHeight = (fm.descent - fm.ascent) / 2;
		RectF box = new RectF(cx - halfWidth - padding.left, cy - halfHeight - padding.top,
				cx + halfWidth + padding.right, cy + halfHeight + padding.bottom);
		// Half the box height as radius makes both ends fully round.
		float radius = box.height() / 2;
		canvas.drawRoundRect(box, radius, radius, boxPaint);
		// Moving the baseline by minus the mean of ascent and descent centres the glyphs on cy.
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
