package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralbemex.credit.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, itemNumber rows tall; the item in the middle row, between two lines, is
 * the selected one. A drag moves the items with the finger, a quick flick carries them on for
 * five more rows (WheelScrollTask), and then the nearest item slides onto the middle row
 * (WheelFlingTask), which reports it to the OnSelectListener. The two tasks run on their own
 * threads and ask for redraws through handler.
 */
public class WheelView extends View {

	public interface OnSelectListener {
		/** The item that ended up in the middle row. */
		void onItemSelected(int index, String text);

		/** The item passing the middle row during a drag. */
		void onItemScrolling(int index, String text);
	}

	// A release within this time after a move of more than FLICK_DISTANCE pixels is a flick.
	private static final long FLICK_TIME = 200;
	private static final int FLICK_DISTANCE = 10;

	final List<WheelItem> items = new ArrayList<WheelItem>();
	final Handler handler = new RedrawHandler(this);
	OnSelectListener listener;
	final int itemHeight;
	private final int itemNumber;
	private final int normalTextColor;
	private final float normalTextSize;
	private final int selectedTextColor;
	private final float selectedTextSize;
	private final int lineColor;
	private final float lineHeight;
	private final int maskHeight;
	private final boolean touchEnabled;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float downY;
	private long downTime;
	private int lastScrollingIndex = -1;
	private volatile Thread task;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.WheelView);
		normalTextColor = a.getColor(ResourceIds.StyleableIds.WheelView_normalTextColor, Color.GRAY);
		normalTextSize = a.getDimension(ResourceIds.StyleableIds.WheelView_normalTextSize, 14 * sp);
		selectedTextColor = a.getColor(ResourceIds.StyleableIds.WheelView_selectedTextColor, Color.BLACK);
		selectedTextSize = a.getDimension(ResourceIds.StyleableIds.WheelView_selectedTextSize, 16 * sp);
		itemHeight = a.getDimensionPixelSize(ResourceIds.StyleableIds.WheelView_unitHight, (int) (40 * density));
		itemNumber = a.getInt(ResourceIds.StyleableIds.WheelView_itemNumber, 5);
		lineColor = a.getColor(ResourceIds.StyleableIds.WheelView_lineColor, Color.LTGRAY);
		lineHeight = a.getDimension(ResourceIds.StyleableIds.WheelView_lineHeight, density);
		maskHeight = a.getDimensionPixelSize(ResourceIds.StyleableIds.WheelView_maskHight, 0);
		touchEnabled = a.getBoolean(ResourceIds.StyleableIds.WheelView_isEnable, true);
		a.recycle();
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemNumber * itemHeight);
	}

	/**
	 * Replaces the items; the first one starts in the middle row.
	 */
	public void setData(ArrayList<String> data) {
		items.clear();
		for (int i = 0; i < data.size(); i++) {
			items.add(new WheelItem(i, data.get(i), (itemNumber / 2 + i) * itemHeight));
		}
		invalidate();
	}

	/**
	 * Puts item index in the middle row without telling the listener.
	 */
	public void setDefault(int index) {
		if (index < 0 || index >= items.size()) {
			return;
		}
		int move = (itemNumber / 2) * itemHeight - items.get(index).y;
		for (WheelItem item : items) {
			item.scrollBy(move);
		}
		invalidate();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/** Index of the item in the middle row, or -1 when none is. */
	public int getSelected() {
		WheelItem item = selectedItem();
		return item == null ? -1 : item.index;
	}

	/** Text of the item in the middle row, or "" when none is. */
	public String getSelectedText() {
		WheelItem item = selectedItem();
		return item == null ? "" : item.text;
	}

	private WheelItem selectedItem() {
		for (WheelItem item : items) {
			if (item.isSelected()) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Shows every item moved by distance from where the drag started; safe off the main thread.
	 */
	synchronized void moveItems(int distance) {
		if (isStale()) {
			return;
		}
		for (WheelItem item : items) {
			item.move = distance;
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Makes the last move of a drag the items' new place.
	 */
	synchronized void finishDrag(int distance) {
		if (isStale()) {
			return;
		}
		for (WheelItem item : items) {
			item.move = 0;
			item.scrollBy(distance);
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Slides the item nearest the middle row onto it; past either end that is the end item.
	 */
	synchronized void snapToSelected() {
		if (items.isEmpty() || isStale()) {
			return;
		}
		int middle = (itemNumber / 2) * itemHeight;
		int distance = middle - items.get(0).y;
		for (WheelItem item : items) {
			if (Math.abs(middle - item.y) < Math.abs(distance)) {
				distance = middle - item.y;
			}
		}
		startTask(new WheelFlingTask(this, distance));
	}

	private void startTask(Runnable runnable) {
		Thread thread = new Thread(runnable);
		task = thread;
		thread.start();
	}

	boolean isStale() {
		Thread current = Thread.currentThread();
		return current != Looper.getMainLooper().getThread() && current != task;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || items.isEmpty()) {
			return true;
		}
		int distance = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downTime = System.currentTimeMillis();
			synchronized (this) {
				task = null;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveItems(distance);
			WheelItem passing = selectedItem();
			if (passing != null && passing.index != lastScrollingIndex && listener != null) {
				lastScrollingIndex = passing.index;
				listener.onItemScrolling(passing.index, passing.text);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastScrollingIndex = -1;
			finishDrag(distance);
			if (System.currentTimeMillis() - downTime < FLICK_TIME && Math.abs(distance) > FLICK_DISTANCE) {
				startTask(new WheelScrollTask(this, distance));
			} else {
				snapToSelected();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int middle = (itemNumber / 2) * itemHeight;
		for (WheelItem item : items) {
			int top = item.y + item.move;
			if (top + itemHeight < 0 || top > getHeight()) {
				continue;
			}
			boolean selected = item.isSelected();
			textPaint.setColor(selected ? selectedTextColor : normalTextColor);
			textPaint.setTextSize(selected ? selectedTextSize : normalTextSize);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float baseline = top + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(item.text, width / 2f, baseline, textPaint);
		}
		linePaint.setColor(lineColor);
		canvas.drawRect(0, middle, width, middle + lineHeight, linePaint);
		canvas.drawRect(0, middle + itemHeight - lineHeight, width, middle + itemHeight, linePaint);
		if (maskHeight > 0) {
			// Fades the rows above and below the middle one.
			linePaint.setColor(0x99FFFFFF);
			canvas.drawRect(0, 0, width, maskHeight, linePaint);
			canvas.drawRect(0, getHeight() - maskHeight, width, getHeight(), linePaint);
		}
	}

	/**
	 * One item: its text, its index in the data and its top edge in the view; move is a drag's
	 * offset not yet made final.
	 */
	class WheelItem {
		final int index;
		final String text;
		volatile int y;
		volatile int move;

		WheelItem(int index, String text, int y) {
			this.index = index;
			this.text = text;
			this.y = y;
		}

		void scrollBy(int distance) {
			y += distance;
		}

		/** Whether the item's centre lies in the middle row. */
		boolean isSelected() {
			int centre = y + move + itemHeight / 2;
			int middle = (itemNumber / 2) * itemHeight;
			return centre >= middle && centre < middle + itemHeight;
		}
	}

	/**
	 * Redraws the wheel on the main thread when the scrolling tasks send message 1.
	 */
	private static class RedrawHandler extends Handler {
		private final WheelView wheel;

		RedrawHandler(WheelView wheel) {
			super(Looper.getMainLooper());
			this.wheel = wheel;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				wheel.invalidate();
			}
		}
	}
}
