/*
 * Lays out a swipeable row: the last child is the surface, and the first child, when there are two
 * or more, is the bottom view revealed as the surface slides. onLayout derives dragDistance from
 * the bottom view's size and puts the surface in its closed place; surfaceRect and bottomRect work
 * out every position from padding, edge and mode. A ViewDragHelper drags the surface, its callback
 * clamping it between closed and open and choosing on release which end to settle at. Each
 * position change passes through dispatchSwipeEvent, which turns it into start, update, open and
 * close callbacks.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.ralbemex.credit.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface, drawn on top) can be dragged off one edge (drag_edge) to
 * show the first child (the bottom view) under it. With show_mode lay_down the bottom view stays in place under
 * the surface; with pull_out it is pulled in beside it. The surface opens by the bottom view's
 * size less the edge's swipe offset.
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onStartClose(SwipeLayout layout);

		void onClose(SwipeLayout layout);

		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	/**
	 * Told after each layout of the row, so an adapter can put back a recycled row's state.
	 */
	public interface OnRevealListener {
		void onRevealed(SwipeLayout layout);
	}

	// drag_edge values, in the order of the attribute's enum.
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_TOP = 2;
	private static final int EDGE_BOTTOM = 3;
	// show_mode values.
	private static final int MODE_LAY_DOWN = 0;
	private static final int MODE_PULL_OUT = 1;

	private final int dragEdge;
	private final int showMode;
	/**
	 * Indexed by the drag_edge constants; only the entry for dragEdge is read.
	 */
	private final float[] edgeOffsets = new float[4];
	private final boolean clickToClose;
	/**
	 * Moves only the surface, and only when a bottom view exists.
	 */
	private final ViewDragHelper dragHelper;
	private final GestureDetector gestureDetector;
	private final int touchSlop;
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private final List<OnRevealListener> revealListeners = new ArrayList<OnRevealListener>();
	/**
	 * Travel of the surface from closed to open; onLayout sets it, so it stays 0 until a layout
	 * with a bottom view.
	 */
	private int dragDistance;
	// Counts the position changes since the row was last fully open or closed.
	private int eventCounter;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, against which moves are measured on each
	 * axis.
	 */
	private float downX;
	private float downY;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.SwipeLayout);
		// A missing drag_edge gives EDGE_RIGHT; a missing show_mode gives MODE_PULL_OUT.
		dragEdge = a.getInt(ResourceIds.StyleableIds.SwipeLayout_drag_edge, EDGE_RIGHT);
		edgeOffsets[EDGE_LEFT] = a.getDimension(ResourceIds.StyleableIds.SwipeLayout_leftEdgeSwipeOffset, 0);
		edgeOffsets[EDGE_RIGHT] = a.getDimension(ResourceIds.StyleableIds.SwipeLayout_rightEdgeSwipeOffset, 0);
		edgeOffsets[EDGE_TOP] = a.getDimension(ResourceIds.StyleableIds.SwipeLayout_topEdgeSwipeOffset, 0);
		edgeOffsets[EDGE_BOTTOM] = a.getDimension(ResourceIds.StyleableIds.SwipeLayout_bottomEdgeSwipeOffset, 0);
		showMode = a.getInt(ResourceIds.StyleableIds.SwipeLayout_show_mode, MODE_PULL_OUT);
		clickToClose = a.getBoolean(ResourceIds.StyleableIds.SwipeLayout_clickToClose, false);
		a.recycle();
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		gestureDetector = new GestureDetector(context, new TapListener());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void addRevealListener(OnRevealListener listener) {
		revealListeners.add(listener);
	}

	private View getSurfaceView() {
		// With one child that child is the surface while getBottomView returns null, so the row
		// cannot be dragged.
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	private boolean isHorizontal() {
		return dragEdge == EDGE_LEFT || dragEdge == EDGE_RIGHT;
	}

	/**
	 * The surface's place when closed or fully open.
	 */
	private Rect surfaceRect(boolean open) {
		View surface = getSurfaceView();
		int l = getPaddingLeft();
		int t = getPaddingTop();
		if (open) {
			switch (dragEdge) {
			case EDGE_LEFT:
				l += dragDistance;
				break;
			case EDGE_RIGHT:
				l -= dragDistance;
				break;
			case EDGE_TOP:
				t += dragDistance;
				break;
			default:
				t -= dragDistance;
				break;
			}
		}
		return new Rect(l, t, l + surface.getMeasuredWidth(), t + surface.getMeasuredHeight());
	}

	/**
	 * The bottom view's place for a given surface place.
	 */
	private Rect bottomRect(Rect surface) {
		View bottom = getBottomView();
		int w = bottom.getMeasuredWidth();
		int h = bottom.getMeasuredHeight();
		int l;
		int t;
		if (showMode == MODE_LAY_DOWN) {
			// In lay_down the bottom view is pinned against the drag edge: right-aligned for
			// EDGE_RIGHT, bottom-aligned for EDGE_BOTTOM, otherwise at the padded left and top.
			l = dragEdge == EDGE_RIGHT ? getMeasuredWidth() - getPaddingRight() - w : getPaddingLeft();
			t = dragEdge == EDGE_BOTTOM ? getMeasuredHeight() - getPaddingBottom() - h : getPaddingTop();
		} else {
			// In pull_out the bottom view sits just past the surface on the drag side, so wherever
			// the surface is, the two stay joined.
			switch (dragEdge) {
			case EDGE_LEFT:
				l = surface.left - w;
				t = surface.top;
				break;
			case EDGE_RIGHT:
				l = surface.right;
				t = surface.top;
				break;
			case EDGE_TOP:
				l = surface.left;
				t = surface.top - h;
				break;
			default:
				l = surface.left;
				t = surface.bottom;
				break;
			}
		}
		return new Rect(l, t, l + w, t + h);
	}

	private void layoutChildren(Rect surfaceRect) {
		View surface = getSurfaceView();
		surface.layout(surfaceRect.left, surfaceRect.top, surfaceRect.right, surfaceRect.bottom);
		View bottom = getBottomView();
		if (bottom != null) {
			Rect r = bottomRect(surfaceRect);
			bottom.layout(r.left, r.top, r.right, r.bottom);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		View bottomView = getBottomView();
		if (bottomView != null) {
			int size = isHorizontal() ? bottomView.getMeasuredWidth() : bottomView.getMeasuredHeight();
			// Example: a 240 px wide bottom view with a 40 px right offset gives 200; the cast
			// truncates a fractional offset.
			dragDistance = (int) (size - edgeOffsets[dragEdge]);
		}
		// Every layout puts the surface back at its closed place; reveal listeners run afterwards
		// and can reopen it.
		layoutChildren(surfaceRect(false));
		for (OnRevealListener l : revealListeners) {
			l.onRevealed(this);
		}
	}

	public void open(boolean smooth, boolean notify) {
		moveTo(surfaceRect(true), smooth, notify);
	}

	public void close(boolean smooth, boolean notify) {
		moveTo(surfaceRect(false), smooth, notify);
	}

	/**
	 * Closes the row with an animation.
	 */
	public void collapse() {
		close(true, true);
	}

	private void moveTo(Rect target, boolean smooth, boolean notify) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		if (smooth) {
			// Only starts the helper's settle; computeScroll advances it and onViewPositionChanged
			// dispatches events, so notify is not consulted here.
			dragHelper.smoothSlideViewTo(surface, target.left, target.top);
		} else {
			// Deltas are taken before layoutChildren moves the surface, which would make them 0.
			int dx = target.left - surface.getLeft();
			int dy = target.top - surface.getTop();
			layoutChildren(target);
			if (notify && (dx != 0 || dy != 0)) {
				dispatchSwipeEvent(target.left, target.top, dx, dy);
			}
		}
		invalidate();
	}

	/**
	 * Needs a surface child; compares only the top-left corner with the open place.
	 */
	private boolean isOpen() {
		View surface = getSurfaceView();
		Rect open = surfaceRect(true);
		return surface.getLeft() == open.left && surface.getTop() == open.top;
	}

	private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, int dx, int dy) {
		if (swipeListeners.isEmpty()) {
			// With no listeners the counter is not advanced either.
			return;
		}
		boolean opening;
		switch (dragEdge) {
		case EDGE_LEFT:
			opening = dx > 0;
			break;
		case EDGE_RIGHT:
			opening = dx < 0;
			break;
		case EDGE_TOP:
			opening = dy > 0;
			break;
		default:
			opening = dy < 0;
			break;
		}
		// The first event after a rest chooses onStartOpen or onStartClose; reaching either end
		// sets the counter back to 0.
		eventCounter++;
		for (SwipeListener l : swipeListeners) {
			if (eventCounter == 1) {
				if (opening) {
					l.onStartOpen(this);
				} else {
					l.onStartClose(this);
				}
			}
			// Offsets are relative to the padding: 0, 0 is closed, and -200, 0 is open for
			// EDGE_RIGHT with dragDistance 200.
			l.onUpdate(this, surfaceLeft - getPaddingLeft(), surfaceTop - getPaddingTop());
		}
		// Closed is tested first, so when dragDistance is 0 the open and closed places coincide
		// and only onClose is sent.
		if (surfaceLeft == getPaddingLeft() && surfaceTop == getPaddingTop()) {
			eventCounter = 0;
			for (SwipeListener l : swipeListeners) {
				l.onClose(this);
			}
		} else if (isOpen()) {
			eventCounter = 0;
			for (SwipeListener l : swipeListeners) {
				l.onOpen(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Redraws each frame while the helper is still settling after a release or a smooth move.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
		}
		boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
		if (intercept) {
			// Once the helper takes the gesture, ancestors such as a list stop intercepting the
			// rest of it.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Keeps the list from taking over once the drag runs along the swipe direction.
			float dx = Math.abs(ev.getRawX() - downX);
			float dy = Math.abs(ev.getRawY() - downY);
			// Example: with touch slop 16 on a horizontal row, 20 px across and 10 down keep the
			// parent out; 10 across does not.
			if (isHorizontal() ? dx > touchSlop && dx > dy : dy > touchSlop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(ev);
		dragHelper.processTouchEvent(ev);
		// Returning true keeps the whole gesture here, so ACTION_UP reaches both the tap detector
		// and the helper.
		return true;
	}

	/**
	 * A tap closes an open row when clickToClose is set, and otherwise counts as a click on the
	 * row of the list holding it.
	 */
	private class TapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on an open row is never passed to the list as a click, whether or not it
			// closes the row.
			if (isOpen()) {
				if (clickToClose) {
					close(true, true);
				}
				return true;
			}
			View row = SwipeLayout.this;
			ViewParent parent = getParent();
			// Climbs until the parent is an AdapterView, so row ends as the view directly under
			// the list.
			while (parent instanceof View && !(parent instanceof AdapterView)) {
				row = (View) parent;
				parent = parent.getParent();
			}
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(row);
				if (position != AdapterView.INVALID_POSITION) {
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				}
			}
			return true;
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Without a bottom view nothing is captured, so a single-child layout never drags.
			return child == getSurfaceView() && getBottomView() != null;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// The other axis gets range 0, and the clamps below pin it at the padding.
			return isHorizontal() ? dragDistance : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return isHorizontal() ? 0 : dragDistance;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int closed = getPaddingLeft();
			switch (dragEdge) {
			case EDGE_LEFT:
				// Example: padding 0 and dragDistance 200 keep EDGE_LEFT within 0..200 and
				// EDGE_RIGHT within -200..0.
				return Math.max(closed, Math.min(closed + dragDistance, left));
			case EDGE_RIGHT:
				return Math.max(closed - dragDistance, Math.min(closed, left));
			default:
				return closed;
			}
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int closed = getPaddingTop();
			switch (dragEdge) {
			case EDGE_TOP:
				// Same clamping on the vertical axis for EDGE_TOP and EDGE_BOTTOM.
				return Math.max(closed, Math.min(closed + dragDistance, top));
			case EDGE_BOTTOM:
				return Math.max(closed - dragDistance, Math.min(closed, top));
			default:
				return closed;
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			View bottom = getBottomView();
			if (showMode == MODE_PULL_OUT && bottom != null) {
				// In pull_out the bottom view moves by the surface's delta to stay joined; in
				// lay_down it stays where layout put it.
				bottom.offsetLeftAndRight(dx);
				bottom.offsetTopAndBottom(dy);
			}
			dispatchSwipeEvent(left, top, dx, dy);
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			for (SwipeListener l : swipeListeners) {
				l.onHandRelease(SwipeLayout.this, xvel, yvel);
			}
			float minVel = dragHelper.getMinVelocity();
			// Speed toward the open side, and the share of the way already opened.
			float vel;
			float moved;
			switch (dragEdge) {
			case EDGE_LEFT:
				vel = xvel;
				moved = releasedChild.getLeft() - getPaddingLeft();
				break;
			case EDGE_RIGHT:
				vel = -xvel;
				moved = getPaddingLeft() - releasedChild.getLeft();
				break;
			case EDGE_TOP:
				vel = yvel;
				moved = releasedChild.getTop() - getPaddingTop();
				break;
			default:
				vel = -yvel;
				moved = getPaddingTop() - releasedChild.getTop();
				break;
			}
			// Opens on a fling toward the open side faster than the minimum, or when not flung
			// away and past half way. Example: dragDistance 200, a slow release at 120 opens, at
			// 80 closes; a fast fling away always closes.
			boolean open = vel > minVel || (vel >= -minVel && moved > dragDistance / 2f);
			Rect target = surfaceRect(open);
			// The settle continues through computeScroll, which keeps calling continueSettling.
			dragHelper.settleCapturedViewAt(target.left, target.top);
			invalidate();
		}
	}
}
