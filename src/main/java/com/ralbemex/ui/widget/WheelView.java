package com.ralbemex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ralbemex.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel showing visibleItems rows of an adapter's texts, the current item in the middle between
 * two lines. Dragging or flinging turns it; when it stops, the nearest item slides into the middle.
 * Changing listeners hear every change of the current item.
 */
public class WheelView extends View {
	private static final int SNAP_DURATION = 300;

	private BaseWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final int itemHeight;
	private final float textSize;
	private final float selectedTextSize;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/** How far the items are drawn from their place, less than one row either way. */
	private int scrollOffset;
	private int lastScrollY;
	private boolean flinging;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				flinging = true;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public void setViewAdapter(BaseWheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter list keeps the current item in range, without telling the listeners.
		if (currentItem >= adapter.getItemCount()) {
			currentItem = Math.max(0, adapter.getItemCount() - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the changing listeners; out-of-range indexes are
	 * ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemCount()) {
			return;
		}
		scrollOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	/**
	 * Moves the items by delta pixels (down when positive); each whole row passed changes the
	 * current item. Stops at either end of the list.
	 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}
		scrollOffset += delta;
		int rows = scrollOffset / itemHeight;
		int pos = currentItem - rows;
		int last = adapter.getItemCount() - 1;
		if (pos < 0) {
			rows = currentItem;
			pos = 0;
		} else if (pos > last) {
			rows = currentItem - last;
			pos = last;
		}
		int offset = scrollOffset - rows * itemHeight;
		// At an end the items may not be pulled further than half a row.
		if ((pos == 0 && offset > itemHeight / 2) || (pos == last && offset < -itemHeight / 2)) {
			offset = offset > 0 ? itemHeight / 2 : -itemHeight / 2;
			scroller.forceFinished(true);
		}
		setCurrentItem(pos);
		scrollOffset = offset;
		invalidate();
	}

	/**
	 * Slides the nearest item into the middle row.
	 */
	private void snap() {
		int delta = -scrollOffset;
		if (scrollOffset > itemHeight / 2 && currentItem > 0) {
			delta = itemHeight - scrollOffset;
		} else if (scrollOffset < -itemHeight / 2 && currentItem < adapter.getItemCount() - 1) {
			delta = -itemHeight - scrollOffset;
		}
		if (delta != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, delta, SNAP_DURATION);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			postInvalidateOnAnimation();
		} else if (flinging) {
			flinging = false;
			snap();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			snap();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int middleTop = (getHeight() - itemHeight) / 2;
		if (adapter != null) {
			int half = visibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= adapter.getItemCount()) {
					continue;
				}
				CharSequence text = adapter.getItemText(index);
				if (text == null) {
					continue;
				}
				textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				textPaint.setTextSize(i == 0 ? selectedTextSize : textSize);
				Paint.FontMetrics fm = textPaint.getFontMetrics();
				float centre = middleTop + i * itemHeight + scrollOffset + itemHeight / 2f;
				canvas.drawText(text.toString(), width / 2f, centre - (fm.ascent + fm.descent) / 2f, textPaint);
			}
		}
		canvas.drawRect(0, middleTop, width, middleTop + 1, linePaint);
		canvas.drawRect(0, middleTop + itemHeight - 1, width, middleTop + itemHeight, linePaint);
	}
}
