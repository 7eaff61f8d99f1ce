package com.ralbemex.credit;

import android.support.v4.view.ViewPager;

class ScanPhotosPageListener implements ViewPager.OnPageChangeListener {

    final ScanPhotosActivity activity;

    ScanPhotosPageListener(ScanPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The title shows the selected item's start and end dates joined by "--". position must be
        // a valid index into collectDatas, or get throws.
        activity.titleText.setText(activity.dateFormat
                .format(activity.collectDatas.get(position).getStartDate())
                + "--"
                + activity.dateFormat
                .format(activity.collectDatas.get(position).getEndDate()));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
