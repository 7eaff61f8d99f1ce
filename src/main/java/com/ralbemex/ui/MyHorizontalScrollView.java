/*
 * Shows bus routes as text pages in one horizontal row, each page as wide as this view, and snaps
 * scrolling to whole pages. setPaths builds one TextView per route in the pages row, and
 * onSizeChanged widens the pages once the real width is known. A fling moves one page from
 * currentPage, while a lift without a fling snaps to the nearest page. Both go through goToPage,
 * which clamps the index, scrolls and calls the listener only when the page changes.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.List;

/**
 * Bus routes as pages one view wide, swiped sideways. When a swipe settles on another page, the
 * listener gets that route's index.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface OnItemSelectedListener {
		void onItemSelected(int which);
	}

	/**
	 * The only child of the scroll view; its children are the pages that the index arithmetic
	 * counts.
	 */
	private final LinearLayout pages;
	private OnItemSelectedListener listener;
	/**
	 * Index of the page last scrolled to; goToPage compares against it so the listener fires only
	 * on a real change.
	 */
	private int currentPage;
	/**
	 * Set by fling during the current gesture so the lift does not snap a second time; each
	 * ACTION_DOWN clears it.
	 */
	private boolean flung;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.HORIZONTAL);
		addView(pages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnScrollCompleteListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * One page per route, showing its bus lines, time and walking distance; the first page shows.
	 */
	public void setPaths(List<BusPath> paths) {
		clearPaths();
		// 12 dp in pixels, so density 2.0 gives 24 px of side padding.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < paths.size(); i++) {
			TextView page = new TextView(getContext());
			page.setText(describe(i, paths.get(i)));
			page.setGravity(Gravity.CENTER_VERTICAL);
			page.setTextColor(Color.DKGRAY);
			page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			page.setPadding(padding, 0, padding, 0);
			// getWidth() is 0 before the first layout, and onSizeChanged then gives these pages
			// the real width.
			pages.addView(page, new LinearLayout.LayoutParams(getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void clearPaths() {
		pages.removeAllViews();
		currentPage = 0;
		scrollTo(0, 0);
	}

	private static String describe(int index, BusPath path) {
		StringBuilder lines = new StringBuilder();
		for (BusStep step : path.getSteps()) {
			for (RouteBusLineItem line : step.getBusLines()) {
				if (lines.length() > 0) {
					lines.append(" → ");
				}
				lines.append(line.getBusLineName());
			}
		}
		// Integer division by 60, so a duration of 150 gives 2; the walking distance is cut to
		// whole metres.
		return "方案" + (index + 1) + "：" + lines + "\n约" + (path.getDuration() / 60) + "分钟 | 步行"
				+ (int) path.getWalkDistance() + "米";
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Pages added before the view had its width get it now.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			page.getLayoutParams().width = w;
			page.requestLayout();
		}
	}

	@Override
	public void fling(int velocityX) {
		// A flick moves one page in its direction.
		flung = true;
		goToPage(currentPage + (velocityX > 0 ? 1 : -1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			flung = false;
		}
		// Runs after the superclass, so if the superclass flings during this lift, fling has
		// already set flung and the snap below is skipped.
		boolean handled = super.onTouchEvent(ev);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung && getWidth() > 0) {
			// Rounds to the nearest page: scrollX 700 with width 500 gives 1.4, so page 1.
			goToPage(Math.round((float) getScrollX() / getWidth()));
		}
		return handled;
	}

	private void goToPage(int page) {
		if (pages.getChildCount() == 0) {
			return;
		}
		// A fling past either end stays on the first or last page: with 3 pages, -1 becomes 0 and
		// 3 becomes 2.
		page = Math.max(0, Math.min(pages.getChildCount() - 1, page));
		// Scrolls even when the page is unchanged, so a partial drag springs back to its page.
		smoothScrollTo(page * getWidth(), 0);
		if (page != currentPage) {
			currentPage = page;
			if (listener != null) {
				listener.onItemSelected(page);
			}
		}
	}
}
