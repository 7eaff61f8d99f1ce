/*
 * Keeps the seek bar and the navigation in step with the pager: each selected page sets the seek
 * bar progress to its index and updates the navigation for that index.
 */
package com.ralbemex.credit;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener{
    final FragmentPhotoView photoView;

    PhotoPageChangeListener(FragmentPhotoView photoView){
        this.photoView=photoView;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        photoView.seekBar.setProgress(position);
        photoView.updateNavigation(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
