package com.ralbemex.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner pager whose pages go round: with more than one page, the adapter's pages repeat many
 * times over and the pager starts in the middle, so it can be swiped either way for a long time.
 * Page positions reported to a ViewPager.OnPageChangeListener are these repeated positions (take
 * them modulo the real page count); an OnPageSelectedListener gets the real page. While looping,
 * it moves to the next page every LOOP_INTERVAL, pausing while touched.
 */
public class NewLooperPager extends ViewPager {

	public interface OnPageSelectedListener {
		void onPageSelected(int realPosition);
	}

	private static final long LOOP_INTERVAL = 4000;
	// How many times the pages repeat.
	private static final int REPEAT = 1000;

	private PagerAdapter realAdapter;
	private LoopAdapter loopAdapter;
	private boolean looping;
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (looping && realAdapter != null && realAdapter.getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			scheduleNext();
		}
	};

	public NewLooperPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		realAdapter = adapter;
		if (loopAdapter != null) {
			loopAdapter.release();
			loopAdapter = null;
		}
		if (adapter == null) {
			super.setAdapter(null);
			return;
		}
		loopAdapter = new LoopAdapter(adapter);
		super.setAdapter(loopAdapter);
		int count = adapter.getCount();
		if (count > 1) {
			setCurrentItem(count * (REPEAT / 2), false);
		}
	}

	public void setOnPageChangeListener(final OnPageSelectedListener listener) {
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position % realAdapter.getCount());
			}
		});
	}

	public void startLoop() {
		setLoop(true);
	}

	public void setLoop(boolean loop) {
		looping = loop;
		scheduleNext();
	}

	public boolean isLooping() {
		return looping;
	}

	private void scheduleNext() {
		removeCallbacks(nextPage);
		if (looping) {
			postDelayed(nextPage, LOOP_INTERVAL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(nextPage);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			scheduleNext();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleNext();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	/**
	 * Shows the real adapter's pages REPEAT times over; page n is real page n modulo its count.
	 */
	private static class LoopAdapter extends PagerAdapter {
		private final PagerAdapter real;
		private final DataSetObserver observer;

		LoopAdapter(PagerAdapter real) {
			this.real = real;
			observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			};
			real.registerDataSetObserver(observer);
		}

		void release() {
			real.unregisterDataSetObserver(observer);
		}

		private int realPosition(int position) {
			return position % real.getCount();
		}

		@Override
		public int getCount() {
			int count = real.getCount();
			return count > 1 ? count * REPEAT : count;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return real.instantiateItem(container, realPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			real.destroyItem(container, realPosition(position), object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return real.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return real.getItemPosition(object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			real.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			real.finishUpdate(container);
		}

		@Override
		public Parcelable saveState() {
			return real.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			real.restoreState(state, loader);
		}
	}
}
