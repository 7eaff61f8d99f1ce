/*
 * Vertical index bar of 28 entries, two labels followed by A to Z, that reports the entry under
 * the finger. onDraw splits the height into equal rows and highlights selectedIndex.
 * dispatchTouchEvent maps the touch y to a row, notifies the listener and shows the optional
 * overlay with that entry. On release or cancel it clears the highlight and hides the overlay.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

public class SideLetterBar extends View {

	private OnLetterChangedListener letterListener;
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView overlay;
	private boolean touching = false;
	private static final String[] SECTIONS = { "定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public SideLetterBar(Context context) {
		super(context);
	}

	public SideLetterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideLetterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(touching)
			canvas.drawColor(Color.TRANSPARENT);
		
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any remainder of the height blank at the bottom. Each label's
		// baseline sits at the bottom of its row.
		int singleHeight = height/SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
			paint.setColor(getResources().getColor(R.color.gray));
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.gray_deep));
			}
			float xPos = width / 2 - paint.measureText(SECTIONS[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(SECTIONS[i], xPos, yPos, paint);
			// The paint is reset after each entry so the selected colour doesn't carry over, which
			// is why size, colour and antialiasing are set again at the top of the loop.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int previousIndex = selectedIndex;
		final OnLetterChangedListener listener = letterListener;
		// With height 560 and y 100, 100/560*28 = 5, the entry D. An index outside 0 to 27, such
		// as y at or below the bottom edge, is ignored.
		int letterPos = (int) (y / getHeight() * SECTIONS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Selection changes only when a listener is set, so without one neither the highlight
			// nor the overlay appears. The same row is not reported twice in a row.
			if (previousIndex != letterPos && listener != null) {
				if (letterPos >= 0 && letterPos < SECTIONS.length) {
					listener.onLetterChanged(SECTIONS[letterPos]);
					selectedIndex = letterPos;
					invalidate();
					if (overlay != null) {
						overlay.setVisibility(View.VISIBLE);
						overlay.setText(SECTIONS[letterPos]);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (previousIndex != letterPos && listener != null) {
				if (letterPos >= 0 && letterPos < SECTIONS.length) {
					listener.onLetterChanged(SECTIONS[letterPos]);
					selectedIndex = letterPos;
					invalidate();
					if (overlay != null) {
						overlay.setVisibility(View.VISIBLE);
						overlay.setText(SECTIONS[letterPos]);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			selectedIndex = -1;
			invalidate();
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		// Every event is consumed here without calling super, so onTouchEvent is not reached
		// through this path.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.letterListener = listener;
	}

	public interface OnLetterChangedListener {
		public void onLetterChanged(String s);
	}
}
