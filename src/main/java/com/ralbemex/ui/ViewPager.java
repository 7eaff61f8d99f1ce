/*
 * Extends the support ViewPager with a flag that, when set, makes both touch hooks return false,
 * so drags are neither intercepted nor turned into page changes.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The support ViewPager, whose swiping can be turned off; setCurrentItem still changes pages.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean slideDisabled;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideDisable(boolean disable) {
		this.slideDisabled = disable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so the superclass never sees events while sliding is disabled.
		return !slideDisabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !slideDisabled && super.onTouchEvent(ev);
	}
}
