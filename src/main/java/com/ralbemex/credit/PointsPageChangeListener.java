package com.ralbemex.credit;

import android.widget.ImageView;

import com.ralbemex.ui.ViewPager;
import com.huishuakapa6.credit.R;

class PointsPageChangeListener implements ViewPager.OnPageChangeListener {
    final PointsLifeActivity activity;

    PointsPageChangeListener(PointsLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(final int index) {
        // Banner pages repeat, so the index is reduced to a real one. For example, with 3 banners
        // page 7 selects dot 1. getCount must not be 0.
        int realIndex = index % activity.bannerAdapter.getCount();
        // Exactly one dot, the one at realIndex, gets the selected image.
        for (int i = 0; i < activity.dotsContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) activity.dotsContainer.getChildAt(i);
            if (i == realIndex) {
                imageView.setImageResource(R.drawable.guide_pot_sel_gray);
            } else {
                imageView.setImageResource(R.drawable.guide_pot_nor_gray);
            }
        }
    }

    @Override
    public void onPageScrolled(final int index, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int index) {

    }
}
