package com.ralbemex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.ralbemex.credit.ResourceIds;

import java.util.List;

/**
 * A strip of tab titles with a line under the selected one, which slides to a newly chosen tab.
 * The titles share the width; when they do not fit, the strip scrolls sideways. It either reports
 * taps to an OnTabSwitchListener (setTitles), or follows and drives a ViewPager (bindViewPager).
 */
public class CaiyiSwitchTitle extends HorizontalScrollView implements View.OnClickListener {

	public interface OnTabSwitchListener {
		void onTabSwitch(int index);
	}

	/**
	 * Told the page a bound ViewPager has moved to, by a swipe or a tap on a title.
	 */
	public interface SwitchTitleListener {
		void onTitleSwitched(int index);
	}

	private static final int ANIM_DURATION = 300;
	// The trailing end of the line starts this much later than the leading one.
	private static final int ANIM_LAG = 100;

	final TitleLayout titleLayout;
	/** Left and right edge of the line, in titleLayout's coordinates. */
	int indicatorStart;
	int indicatorEnd;
	int indicatorHeight;
	private final int activeColor;
	private final int disableColor;
	private final int lineColor;
	private final float textSize;
	private final int tabPadding;
	private final boolean showDivider;
	private final int dividerColor;
	private int currentTab = -1;
	private OnTabSwitchListener tabListener;
	private SwitchTitleListener titleListener;
	private ViewPager viewPager;
	private Drawable[] normalIcons;
	private Drawable[] selectedIcons;
	private ValueAnimator startAnimator;
	private ValueAnimator endAnimator;

	public CaiyiSwitchTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.switchTitle);
		activeColor = a.getColor(ResourceIds.StyleableIds.switchTitle_tabTxtActiveColor, 0xFFE53935);
		disableColor = a.getColor(ResourceIds.StyleableIds.switchTitle_tabTxtDisableColor, 0xFF888888);
		lineColor = a.getColor(ResourceIds.StyleableIds.switchTitle_tabLineColor, activeColor);
		textSize = a.getDimension(ResourceIds.StyleableIds.switchTitle_tabTxtSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		indicatorHeight = a.getDimensionPixelSize(ResourceIds.StyleableIds.switchTitle_tabLineHeight, (int) (2 * density));
		tabPadding = a.getDimensionPixelSize(ResourceIds.StyleableIds.switchTitle_tabPadding, (int) (10 * density));
		showDivider = a.getBoolean(ResourceIds.StyleableIds.switchTitle_showDivider, false);
		dividerColor = a.getColor(ResourceIds.StyleableIds.switchTitle_dividerColor, Color.LTGRAY);
		a.recycle();

		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		titleLayout = new TitleLayout(context);
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the titles with the first one selected; a tap on another title selects it and tells
	 * the listener its index.
	 */
	public void setTitles(List<String> titles, OnTabSwitchListener listener) {
		this.tabListener = listener;
		buildTabs(titles);
		selectTab(0, false);
	}

	/**
	 * Shows one title per page of the pager: a tap on a title moves the pager, and the selected
	 * title follows the pager's page. The listener hears each page the pager settles on.
	 */
	public void bindViewPager(ViewPager pager, List<String> titles, SwitchTitleListener listener) {
		this.viewPager = pager;
		this.titleListener = listener;
		buildTabs(titles);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position, true);
				if (titleListener != null) {
					titleListener.onTitleSwitched(position);
				}
			}
		});
		selectTab(pager.getCurrentItem(), false);
	}

	/**
	 * Icons drawn left of each title, the second set on the selected one. Set them before the
	 * titles.
	 */
	public void setTabIcons(Drawable[] normalIcons, Drawable[] selectedIcons) {
		this.normalIcons = normalIcons;
		this.selectedIcons = selectedIcons;
	}

	/**
	 * Selects a title without telling the OnTabSwitchListener; a bound pager is moved to it.
	 */
	public void setCurrentTab(int index) {
		selectTab(index, true);
		if (viewPager != null && viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index);
		}
	}

	private void buildTabs(List<String> titles) {
		titleLayout.removeAllViews();
		currentTab = -1;
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(disableColor);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setCompoundDrawablePadding(tabPadding / 2);
			tab.setOnClickListener(this);
			titleLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		int index = titleLayout.indexOfChild(v);
		if (index == currentTab) {
			return;
		}
		if (viewPager != null) {
			viewPager.setCurrentItem(index);
			return;
		}
		selectTab(index, true);
		if (tabListener != null) {
			tabListener.onTabSwitch(index);
		}
	}

	private void selectTab(int index, boolean animate) {
		if (index < 0 || index >= titleLayout.getChildCount() || index == currentTab) {
			return;
		}
		int previous = currentTab;
		currentTab = index;
		for (int i = 0; i < titleLayout.getChildCount(); i++) {
			TextView tab = (TextView) titleLayout.getChildAt(i);
			tab.setTextColor(i == index ? activeColor : disableColor);
			Drawable[] icons = i == index ? selectedIcons : normalIcons;
			if (icons != null && i < icons.length) {
				tab.setCompoundDrawablesWithIntrinsicBounds(icons[i], null, null, null);
			}
		}
		View tab = titleLayout.getChildAt(index);
		if (tab.getWidth() == 0) {
			// Not laid out yet: TitleLayout places the line when it is.
			return;
		}
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		if (!animate || previous < 0) {
			indicatorStart = tab.getLeft();
			indicatorEnd = tab.getRight();
			titleLayout.invalidate();
			return;
		}
		if (startAnimator != null) {
			startAnimator.cancel();
			endAnimator.cancel();
		}
		startAnimator = ValueAnimator.ofInt(indicatorStart, tab.getLeft());
		startAnimator.addUpdateListener(new IndicatorStartAnimationListener(this));
		endAnimator = ValueAnimator.ofInt(indicatorEnd, tab.getRight());
		endAnimator.addUpdateListener(new IndicatorEndAnimationListener(this));
		startAnimator.setDuration(ANIM_DURATION);
		endAnimator.setDuration(ANIM_DURATION);
		// The edge on the side the line moves to leads, so the line stretches, then catches up.
		if (index > previous) {
			startAnimator.setStartDelay(ANIM_LAG);
		} else {
			endAnimator.setStartDelay(ANIM_LAG);
		}
		startAnimator.start();
		endAnimator.start();
	}

	/**
	 * Holds the titles and draws the dividers between them and the line under the selected one.
	 */
	class TitleLayout extends LinearLayout {
		private final Paint paint = new Paint();

		TitleLayout(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setWillNotDraw(false);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			boolean sliding = startAnimator != null && (startAnimator.isStarted() || endAnimator.isStarted());
			if (!sliding && currentTab >= 0 && currentTab < getChildCount()) {
				View tab = getChildAt(currentTab);
				indicatorStart = tab.getLeft();
				indicatorEnd = tab.getRight();
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			int height = getHeight();
			if (showDivider) {
				paint.setColor(dividerColor);
				for (int i = 1; i < getChildCount(); i++) {
					int x = getChildAt(i).getLeft();
					canvas.drawRect(x, height / 4, x + 1, height * 3 / 4, paint);
				}
			}
			if (currentTab >= 0) {
				paint.setColor(lineColor);
				canvas.drawRect(indicatorStart, height - indicatorHeight, indicatorEnd, height, paint);
			}
		}
	}
}
