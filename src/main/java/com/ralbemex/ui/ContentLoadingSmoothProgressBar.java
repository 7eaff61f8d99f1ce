package com.ralbemex.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralbemex.credit.ResourceIds;

/**
 * A thin indeterminate bar shown while a page or an item loads, in the colour given by spb_color.
 * Once shown with show(), hide() keeps it up for at least MIN_SHOW_TIME so it does not flash.
 */
public class ContentLoadingSmoothProgressBar extends ProgressBar {
	private static final long MIN_SHOW_TIME = 500;
	/**
	 * Whether a delayed hide is pending, and when show() last showed the bar (-1 when it is not
	 * shown that way). HideProgressBarTask clears both.
	 */
	boolean postedHide = false;
	long startTime = -1;
	private final Runnable delayedHide = new HideProgressBarTask(this);

	public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.SmoothProgressBar);
		if (a.hasValue(ResourceIds.StyleableIds.SmoothProgressBar_spb_color)) {
			setIndeterminateTintList(ColorStateList.valueOf(
					a.getColor(ResourceIds.StyleableIds.SmoothProgressBar_spb_color, 0)));
		}
		a.recycle();
	}

	public void show() {
		removeCallbacks(delayedHide);
		postedHide = false;
		if (getVisibility() != VISIBLE) {
			startTime = System.currentTimeMillis();
			setVisibility(VISIBLE);
		}
	}

	public void hide() {
		long shownFor = System.currentTimeMillis() - startTime;
		if (startTime == -1 || shownFor >= MIN_SHOW_TIME) {
			setVisibility(GONE);
		} else if (!postedHide) {
			postDelayed(delayedHide, MIN_SHOW_TIME - shownFor);
			postedHide = true;
		}
	}
}
