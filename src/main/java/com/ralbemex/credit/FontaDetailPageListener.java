package com.ralbemex.credit;

import android.widget.ImageView;

import com.ralbemex.ui.ViewPager;
import com.huishuakapa6.credit.R;

class FontaDetailPageListener implements ViewPager.OnPageChangeListener {
    final FontaDetailActivity detailActivity;

    FontaDetailPageListener(FontaDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * The pager can report positions beyond the slide count, and the modulo maps them back:
     * position 7 with 3 slides selects dot 1. getCount must not be zero.
     */
    @Override
    public void onPageSelected(int position) {
        int newPosition = position % detailActivity.bannerAdapter.getCount();
        // Only the dot at newPosition gets the selected image; every other dot is reset.
        for (int i = 0; i < detailActivity.dotsLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) detailActivity.dotsLayout.getChildAt(i);
            if (i == newPosition) {
                imageView.setImageResource(R.drawable.guide_pot_sel_gray);
            } else {
                imageView.setImageResource(R.drawable.guide_pot_nor_gray);
            }
        }
    }
}
