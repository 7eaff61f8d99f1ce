/*
 * Updates the intro pager's indicator images and shows the next button only on the last page. It
 * uses the indicator layout's child count as the page count.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbemex.ui.ViewPager;
import com.huishuakapa6.credit.R;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final IntroFragment fragment;
	final LinearLayout indicatorLayout;
	final Button nextButton;
	
	IntroPageChangeListener(IntroFragment fragment, LinearLayout indicatorLayout, Button nextButton) {
		this.fragment = fragment;
		this.indicatorLayout = indicatorLayout;
		this.nextButton = nextButton;
	}
	
	@Override
	public void onPageSelected(int position) {
		int size = indicatorLayout.getChildCount();
		// With 4 indicators, only position 3 shows the button; every other position hides it.
		if (size - 1 == position) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.GONE);
		}

		// Exactly one indicator, the one at the selected position, gets the selected image. A
		// position outside the children leaves all of them normal.
		for (int i = 0; i < size; i++) {
			ImageView indicatorIv = (ImageView) indicatorLayout.getChildAt(i);
			if (i == position) {
				indicatorIv.setImageResource(R.drawable.intro_guide_selected);
			} else {
				indicatorIv.setImageResource(R.drawable.intro_guide_normal);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
