package com.ralbemex.credit;

import android.widget.ImageView;

import com.ralbemex.ui.ViewPager;
import com.huishuakapa6.credit.R;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    private final FragmentMain main;

    MainPageChangeListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Banner pages repeat, so the index is taken modulo the real count; page 7 with 3 banners
        // lights dot 1. getCount must be nonzero.
        int dotIndex = position % main.bannerAdapter.getCount();
        for (int i = 0; i < main.dotsLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) main.dotsLayout.getChildAt(i);
            if (i == dotIndex) {
                dot.setImageResource(R.drawable.guide_pot_sel);
            } else {
                dot.setImageResource(R.drawable.guide_pot_nor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
