/*
 * Lays adapter views side by side, scrolls them by drag and fling, and recycles the views that
 * leave the screen. Every scroll goes through onLayout: onFling starts the Scroller and requests a
 * layout, and onLayout reads the scroller, clamps nextX to 0..maxX, drops children pushed off
 * either side into removedViews, fills gaps from the adapter on both ends, places the children
 * from displayOffset, and posts a HorizontalListViewLayoutRunner while the fling runs.
 * leftViewIndex and rightViewIndex bracket the adapter positions of the current children. When
 * dataChanged is set, the next layout rebuilds all children at the old scroll position.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out from left to right that scrolls sideways. Only the items on screen are views;
 * those scrolled off are kept for reuse. nextX is where the list should be scrolled to and
 * currentX where it is; each layout moves the items by the difference.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Told true when a finger goes down on the list and false when it is lifted.
	 */
	public interface OnScrollTouchListener {
		void onTouchStateChanged(boolean touching);
	}

	ListAdapter adapter;
	/** Adapter position of the item just left of the first child. */
	int leftViewIndex = -1;
	/**
	 * Adapter position of the next item to add on the right, one past the last child.
	 */
	private int rightViewIndex = 0;
	private int currentX;
	int nextX;
	/**
	 * Largest scroll offset; it stays MAX_VALUE until the last item has been added once.
	 */
	private int maxX = Integer.MAX_VALUE;
	/** Left edge of the first child, relative to the list. */
	private int displayOffset = 0;
	private Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Views taken off the list, handed back to the adapter as convertView; the oldest is reused
	 * first.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	boolean dataChanged = false;
	private OnScrollTouchListener scrollTouchListener;
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
		initView();
	}

	/**
	 * Resets scroll state only and leaves the children to the caller; a new Scroller also drops
	 * any running fling.
	 */
	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public void setOnHorizonScrollListener(OnScrollTouchListener listener) {
		scrollTouchListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * The observer is moved from the old adapter to the new one, so changes in the old adapter no
	 * longer reach this list.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	/**
	 * Drops all items and scrolls back to the start.
	 */
	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the list is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// Item 0 is measured with a recycled view and then queued again, so the next fill can
			// reuse it.
			View child = adapter.getView(0, removedViews.poll(), this);
			if (child.getLayoutParams() == null) {
				child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			removedViews.offer(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// Each child may be at most as large as the list itself.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuilds every item, keeping the scroll position.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		// While a fling runs, its current position becomes the target; the clamps below also stop
		// it at either end.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move right: scrolling from 0 to 50 gives dx = -50, so every
		// child shifts 50 pixels left.
		int dx = currentX - nextX;
		// Removal and filling test edges shifted by dx before positionItems applies the shift.
		// Removal runs first so its views can be reused in the same pass.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// Another layout pass is posted until the fling ends.
		if (!scroller.isFinished()) {
			post(new HorizontalListViewLayoutRunner(this));
		}
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		// Adds items while the shifted right edge falls short of the view's width.
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// For example, currentX 100, right edge 900 and width 480 give maxX 520.
			if (rightViewIndex == adapter.getCount() - 1) {
				// The last item is in: the list can scroll until its right edge meets the view's.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
			}
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			// Items added on the left move the start further left, so displayOffset stays the left
			// edge of child 0.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// Dropping the first child moves the start right by its width.
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// displayOffset is left unshifted during removal and filling and is shifted once here.
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touch start and end are reported before the children and the gesture detector see the
		// event.
		if (scrollTouchListener != null) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				scrollTouchListener.onTouchStateChanged(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				scrollTouchListener.onTouchStateChanged(false);
			}
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// Both ordinary dispatch and the gesture detector get every event; the detector call runs
		// even when a child has already handled it.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onDown(MotionEvent e) {
		// A new touch stops any fling where it is.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The fling starts from the target offset, bounded to 0..maxX. Velocity is negated
			// because a leftward swipe (negative velocityX) scrolls to larger offsets. The lock
			// matches the synchronized onLayout that reads the scroller.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
