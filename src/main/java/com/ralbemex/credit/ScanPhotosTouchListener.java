/*
 * Receives photo taps from ScanPhotosPagerAdapter, with the tapped view, the tap coordinates and
 * the page position, and takes no action on them.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.adapter.ScanPhotosPagerAdapter;

class ScanPhotosTouchListener implements ScanPhotosPagerAdapter.OnPhotoTapListener {

    final ScanPhotosActivity activity;

    ScanPhotosTouchListener(ScanPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPhotoTap(View view, float x, float y, int position) {

    }

}
