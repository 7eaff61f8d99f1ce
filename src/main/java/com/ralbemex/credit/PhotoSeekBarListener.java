/*
 * On every progress change, including changes set from code rather than by the user, moves the
 * pager to the page whose index equals the progress, with animation.
 */
package com.ralbemex.credit;

import android.widget.SeekBar;

class PhotoSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final FragmentPhotoView photoView;

    PhotoSeekBarListener(FragmentPhotoView photoView){
        this.photoView=photoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        photoView.viewPager.setCurrentItem(progress,true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
