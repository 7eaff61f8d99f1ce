package com.ralbemex.credit;

import android.widget.SeekBar;

/**
 * Drives the photo pager from the seek bar.
 */
class PhotoSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final FragmentPhotoView photoView;

    PhotoSeekBarListener(FragmentPhotoView photoView){
        this.photoView=photoView;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        // Every progress change goes to the pager, whether or not the user made it.
        photoView.viewPager.setCurrentItem(arg1,true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
