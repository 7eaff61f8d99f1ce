/*
 * Keeps the result screen's dot indicators in step with the pager by highlighting the dot of the
 * selected page.
 */
package com.ralbemex.credit;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.huishuakapa6.credit.R;

class ImportResultPageListener implements ViewPager.OnPageChangeListener{
	
	final ImportResultActivity activity;
	
	ImportResultPageListener(ImportResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// The modulo maps a large pager position back onto a dot. For example, with 3 pages,
		// position 7 gives dot 1. The adapter count must be non-zero.
		int index = position % activity.pagerAdapter.getCount();
		for (int i = 0; i < activity.dotsLayout.getChildCount(); i++) {
			ImageView dotImage = (ImageView) activity.dotsLayout.getChildAt(i);
			if (index == i) {
				dotImage.setImageResource(R.drawable.guide_pot_sel_gray);
			} else {
				dotImage.setImageResource(R.drawable.guide_pot_nor_gray);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
	
}
