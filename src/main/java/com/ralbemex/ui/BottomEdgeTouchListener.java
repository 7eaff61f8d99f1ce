/*
 * On each touch, sets the container's canScrollBottom flag. It is true only when the touched
 * scroll view is at scrollY 0 and the container's scrollState is 1. Returning false leaves the
 * touch to the scroll view.
 */
package com.ralbemex.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class BottomEdgeTouchListener implements View.OnTouchListener {
	final ScrollViewContainer container;

	BottomEdgeTouchListener(ScrollViewContainer _container) {
		this.container = _container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ScrollView scrollView = (ScrollView) v;
		if ((scrollView.getScrollY() == 0)
				&& (this.container.scrollState == 1)) {
			this.container.canScrollBottom = true;
		} else {
			this.container.canScrollBottom = false;
		}
		return false;
	}
}
