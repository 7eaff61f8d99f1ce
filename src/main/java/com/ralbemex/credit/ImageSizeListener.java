/*
 * Resizes FontaDetailActivity's commodity image after a load, so its height keeps the bitmap's
 * aspect ratio at the view's current width. Start, failure and cancel do nothing.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageSizeListener implements ImageLoadingListener {

    final CommodityPicScrollListener  owner;

    ImageSizeListener(CommodityPicScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // WRAP_CONTENT is used when no bitmap arrived.
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (loadedImage != null) {
            // Float division keeps the fraction: a 1080-pixel view and a 540x900 bitmap give a
            // ratio of 2.0 and a height of 1800.
            float ratio = (float) owner.activity.fontaImage.getWidth()
                    / loadedImage.getWidth();
            height = (int) (ratio * loadedImage.getHeight());
        }
        // Width stays MATCH_PARENT and the new params replace the old ones. A view not yet laid
        // out has width 0, which gives height 0.
        owner.activity.fontaImage.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
