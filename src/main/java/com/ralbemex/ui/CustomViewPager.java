package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The card detail screen's pager; a ViewPager as it is.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
