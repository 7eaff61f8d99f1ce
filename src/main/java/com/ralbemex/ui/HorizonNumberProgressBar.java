/*
 * Draws a percentage bar as a grey track with a red fill and a label whose centre follows the end
 * of the fill. setProgress clamps the value and asks for a redraw, and onMeasure reserves height
 * for the label bubble plus two bar heights. onDraw recomputes the bubble size from the current
 * text on every frame and insets both track ends by half a bubble width, so a bubble centred on
 * the fill end stays inside the padding at 0 and at 100.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralbemex.credit.ResourceIds;

/**
 * A horizontal bar filled to progress percent, with the number ("60%") in a bubble (num_drawable)
 * over the end of the fill.
 */
public class HorizonNumberProgressBar extends View {
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable numDrawable;
	private final float barHeight;
	private final int bubblePadding;
	private int progress;

	public HorizonNumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the optional bubble drawable is read, so the attribute array is recycled right
		// away.
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.HorizonNumberProgressBar);
		numDrawable = a.getDrawable(ResourceIds.StyleableIds.HorizonNumberProgressBar_num_drawable);
		a.recycle();
		float density = getResources().getDisplayMetrics().density;
		barHeight = 4 * density;
		bubblePadding = (int) (4 * density);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Progress in percent, 0 to 100.
	 */
	public void setProgress(int progress) {
		// Out-of-range values are pinned: 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int bubbleHeight = (int) (fm.descent - fm.ascent) + 2 * bubblePadding;
		// barHeight is cast before doubling: at density 1.5 it is 6.0 and adds 12, one bar height
		// for the track and one as the gap below the bubble.
		int height = bubbleHeight + (int) barHeight * 2 + getPaddingTop() + getPaddingBottom();
		// Width takes what the parent offers; height is the wanted height, limited by the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = progress + "%";
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int bubbleWidth = (int) textPaint.measureText(text) + 2 * bubblePadding;
		int bubbleHeight = (int) (fm.descent - fm.ascent) + 2 * bubblePadding;
		// Track runs from left to right; with width 300, no padding and a 40 pixel bubble it spans
		// 20 to 280, and 60% puts end at 20 + 260 × 0.6 = 176.
		int left = getPaddingLeft() + bubbleWidth / 2;
		int right = getWidth() - getPaddingRight() - bubbleWidth / 2;
		float end = left + (right - left) * progress / 100f;
		float barTop = getHeight() - getPaddingBottom() - barHeight;

		barPaint.setColor(0xFFE0E0E0);
		canvas.drawRect(left, barTop, right, barTop + barHeight, barPaint);
		barPaint.setColor(0xFFE53935);
		canvas.drawRect(left, barTop, end, barTop + barHeight, barPaint);

		int bubbleLeft = (int) end - bubbleWidth / 2;
		// The bubble sits one bar height above the track when there is room, otherwise it is
		// pinned to the top padding.
		int bubbleTop = (int) barTop - barHeight > bubbleHeight ? (int) (barTop - barHeight) - bubbleHeight : getPaddingTop();
		if (numDrawable != null) {
			numDrawable.setBounds(bubbleLeft, bubbleTop, bubbleLeft + bubbleWidth, bubbleTop + bubbleHeight);
			numDrawable.draw(canvas);
			textPaint.setColor(Color.WHITE);
		} else {
			textPaint.setColor(0xFFE53935);
		}
		// The baseline is the bubble top plus padding minus the negative ascent, so the glyphs
		// start one padding inside the bubble; x is end because the text is centre-aligned.
		canvas.drawText(text, end, bubbleTop + bubblePadding - fm.ascent, textPaint);
	}
}
