package com.ralbemex.credit;

import android.view.View;

/**
 * 图片旋转监听器
 */
class CropButtonClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropButtonClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rotates the image another 90 degrees instead of cropping it.
        activity.rotateImage();
    }
}
