/*
 * List view with a banner header whose height follows the user's drag and then animates back.
 * initLayout scales the banner from a 768x281 design to the screen width. setBannerLoadOk then
 * either hides the banner or animates it open. Once the banner is loaded, dispatchTouchEvent sends
 * events to a gesture detector. On finger-up it fires the refresh listener if the banner was
 * stretched exactly to collapseHeight, then animates back to bannerHeight. bannerView and
 * layoutParams must be assigned before setBannerLoadOk is called or touches arrive.
 */
package com.ralbemex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.Locale;

public class BannerListView extends ListView{

	View bannerView;
	GestureDetector gestureDetector;
	private XListView.XListListener refreshListener;
	boolean bannerLoaded = false;
	ViewGroup.LayoutParams layoutParams;
	private GestureDetector.SimpleOnGestureListener gestureListener = new BannerGestureListener(this);
	/**
	 * Design reference size: bannerHeight keeps this 768:281 ratio at any screen width.
	 */
	final int designWidth = 768;
	final int designHeight = 281;
	final int animDuration = 200;
	int bannerHeight;
	int collapseHeight;
	boolean flymeDevice = false;
	
	public BannerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
	
	public BannerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}
	
	/**
	 * false sets the height to 0 at once, with no animation. true animates from the current height
	 * to bannerHeight over 200 ms with deceleration, and skips the animation when the height is
	 * already there.
	 */
	public void setBannerLoadOk(boolean ok) {
		this.bannerLoaded = ok;
		if (!ok) {
			layoutParams.height = 0;
			bannerView.setLayoutParams(layoutParams);
		} else {
			if (layoutParams.height != bannerHeight) {
				ValueAnimator animator = ValueAnimator.ofInt(new int[]{layoutParams.height, bannerHeight});
		        animator.setDuration(animDuration);
		        animator.setInterpolator(new DecelerateInterpolator());
		        animator.addUpdateListener(new BannerHeightListener(this));
		        animator.start();
			}
		}
	}
	
	public void setOnRefreshListener(XListView.XListListener refreshListener) {
        this.refreshListener = refreshListener;
    }
	
	public View getBannerView() {
		return bannerView;
	}
	
	private void initLayout(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		String preInstalledSys = Build.DISPLAY;
		// The match is case-insensitive and looks for "flyme" anywhere in Build.DISPLAY.
		if (!TextUtils.isEmpty(preInstalledSys) && preInstalledSys.toLowerCase(Locale.getDefault()).contains("flyme")) {
			flymeDevice = true;
		}
		// Example: a 1080-pixel-wide screen gives ratio 1.40625, bannerHeight (int)395.16 = 395,
		// and collapseHeight (int)(112.5 + 395) = 507.
		float ratio = 1.0f * (context.getResources().getDisplayMetrics().widthPixels) / designWidth;
		bannerHeight = (int) (designHeight * ratio);
		collapseHeight = (int) (ratio * 80.0f + bannerHeight);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean resultFlag = false;
		// Before the banner is loaded, touches get plain ListView handling with no gesture
		// detection.
		if (!bannerLoaded) {
			resultFlag = super.dispatchTouchEvent(ev);
		} else {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP) {
				// Refresh fires only on an exact match with collapseHeight. Whatever the height,
				// the banner then animates back to bannerHeight.
				if (layoutParams.height == collapseHeight) {
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}	        		
				}
				ValueAnimator animator = ValueAnimator.ofInt(new int[]{layoutParams.height, bannerHeight});
		        animator.setDuration(animDuration);
		        animator.setInterpolator(new DecelerateInterpolator());
		        animator.addUpdateListener(new BannerSnapListener(this));
		        animator.start();
			}
			// When the gesture detector consumes an event, the list itself never sees it.
			if (!gestureDetector.onTouchEvent(ev)) {
				if (super.dispatchTouchEvent(ev)) {
					resultFlag = true;
				}
			} else {
				resultFlag = true;
			}
		}
		return resultFlag;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		// No vertical over-scroll while the list shows its first item among others; otherwise up to the banner height
		if (getFirstVisiblePosition() == 0 && getFirstVisiblePosition() != getLastVisiblePosition()) {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, 0, isTouchEvent);
		} else {
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, bannerHeight, isTouchEvent);
		}
	}

}
