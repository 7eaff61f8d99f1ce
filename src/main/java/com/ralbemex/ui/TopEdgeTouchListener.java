/*
 * On each touch, sets canScrollTop. It is true only when the container's topView scrollY equals
 * the touched view's child height minus its own height, and scrollState is 0. Returning false
 * still lets the scroll view handle the touch.
 */
package com.ralbemex.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class TopEdgeTouchListener implements View.OnTouchListener {
	final ScrollViewContainer container;

	TopEdgeTouchListener(ScrollViewContainer _container) {
		this.container = _container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ScrollView scrollView = (ScrollView) v;
		if ((this.container.topView.getScrollY() == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())
				&& (container.scrollState == 0)) {
			this.container.canScrollTop = true;
		} else {
			this.container.canScrollTop = false;
		}
		return false;
	}
}
