package com.ralbemex.credit;

import android.view.View;

/**
 * 图片编辑重置监听器
 */
class CropButtonClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropButtonClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resets the edit by reloading the image instead of cropping it.
        activity.reloadImage();
    }
}
