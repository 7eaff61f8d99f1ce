/*
 * Routes gestures to a HorizontalListView. Down and fling are forwarded to the list. Scrolling
 * adds distanceX to nextX under the list's lock and requests a layout. Taps and long presses find
 * the touched child and report it to the list's listeners.
 */
package com.ralbemex.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
*
* 列表手势监听
* 
*/
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalListViewGestureListener(HorizontalListView horizontalListView) {
		listView = horizontalListView;
	}

	@Override
	public boolean onDown(MotionEvent motionevent) {
		return listView.onDown(motionevent);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
		synchronized (listView) {
			// Each scroll step accumulates into nextX; the layout pass that follows reads it.
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		// Child i is reported as adapter position leftViewIndex + 1 + i, so with leftViewIndex 4
		// the first child is position 5. The loop stops at the first hit, and the method returns
		// true even when no child was hit.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View listItem = listView.getChildAt(i);
			if (isEventInView(motionevent, listItem)) {
				if (listView.onItemClickListener != null) {
					listView.onItemClickListener.onItemClick(listView, listItem, listView.leftViewIndex + 1 + i, listView.adapter
							.getItemId(listView.leftViewIndex + 1 + i));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, listItem, listView.leftViewIndex + 1 + i, listView.adapter
							.getItemId(listView.leftViewIndex + 1 + i));
				}
				break;
			}

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent motionevent) {
		// Notifies only the long-click listener, using the same position mapping as a tap.
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listItem = listView.getChildAt(i);
			if (isEventInView(motionevent, listItem)) {
				if (listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, listItem, listView.leftViewIndex + 1 + i, listView.adapter
							.getItemId(i + (listView.leftViewIndex + 1)));
				}
				break;
			}

		}
	}

	/**
	 * Compares in screen coordinates (getLocationOnScreen against getRawX and getRawY), so parent
	 * offsets and scrolling do not skew the hit test.
	 */
	private boolean isEventInView(MotionEvent motionevent, View view) {
		Rect rect = new Rect();
		int location[] = new int[2];
		view.getLocationOnScreen(location);

		int viewX1 = location[0];
		int viewY1 = location[1];
		int viewX2 = viewX1 + view.getWidth();

		int viewY2 = viewY1 + view.getHeight();
		rect.set(viewX1, viewY1, viewX2, viewY2);

		return rect.contains((int) motionevent.getRawX(), (int) motionevent.getRawY());
	}
}
