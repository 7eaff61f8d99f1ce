/*
 * Double-tap callback for the crop view; a double tap crops the image just as the confirm button
 * does.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CropImageView;

/**
 * 裁剪视图回调监听器
 */
class CropViewListener implements CropImageView.DoubleTapListener {
    final CropActivity activity;

    CropViewListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleTap() {
        activity.cropImage();
    }
}
