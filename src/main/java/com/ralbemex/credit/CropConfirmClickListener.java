/*
 * Confirm button handler that starts cropping through cropImage, the same call a double tap in the
 * crop view makes.
 */
package com.ralbemex.credit;

import android.view.View;

/**
 * 图片裁剪保存监听器
 */
class CropConfirmClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropConfirmClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropImage();
    }

}
