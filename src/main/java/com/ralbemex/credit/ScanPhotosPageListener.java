package com.ralbemex.credit;

import android.support.v4.view.ViewPager;

class ScanPhotosPageListener implements ViewPager.OnPageChangeListener {

    final ScanPhotosActivity activity;

    ScanPhotosPageListener(ScanPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The title shows the selected item's start and end dates joined by "--". i must be a
        // valid index into collectDatas, or get throws.
        activity.titleText.setText(activity.dateFormat
                .format(activity.collectDatas.get(i).getStartDate())
                + "--"
                + activity.dateFormat
                .format(activity.collectDatas.get(i).getEndDate()));

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
