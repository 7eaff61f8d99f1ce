/*
 * On touch-down on a row's delete view, asks the list's parent to stop intercepting the gesture so
 * the touch stays with the row. It returns false, so the view's own touch and click handling still
 * runs.
 */
package com.ralbemex.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SwipeTouchListener implements View.OnTouchListener {
	final PoiFavoriteAdapter adapter;
	final ViewGroup parent;

	SwipeTouchListener(PoiFavoriteAdapter poiFavoriteAdapter, ViewGroup parent) {
		this.adapter = poiFavoriteAdapter;
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			parent.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return false;
	}
}
