/*
 * Builds the crop rectangle overlay for the crop activity's bitmap. run captures the image view's
 * matrix and posts CropApplyRunnable, which calls updateCropRect on the handler thread and
 * redraws. updateCropRect sizes a square from the bitmap's shorter side and the zoom scale,
 * reshapes it to a pending aspect ratio when one is set, and centres it on a stored relative point
 * clamped inside the image.
 */
package com.ralbemex.credit;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.ralbemex.ui.CropOverlay;

class CropLayoutRunnable implements Runnable {
    final CropActivity activity;
    Matrix matrix;
    float scale;

    CropLayoutRunnable(CropActivity activity) {
        this.activity = activity;
        scale = activity.scale;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void updateCropRect() {
        // Removing the previous overlay first keeps repeated calls from stacking rectangles in the
        // view.
        if (activity.altCropOverlay != null) {
            activity.imageView.removeCropRect(activity.altCropOverlay);
        }
        activity.altCropOverlay = new CropOverlay(activity.imageView);
        final int width = activity.bitmap.getWidth();
        final int height = activity.bitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        float cropWidth;
        float cropHeight;

    /*
    Compute the display area rectangle
     */
        if (activity.scale == 1F) {
            activity.scale = 2.5F;
        }
        // Example: a 1000x800 bitmap at scale 2.5 gives 800*0.6/2.5 = 192 per side.
        cropWidth = Math.min(width, height) * 0.6F / activity.scale;
        cropHeight = cropWidth;

        // With pending 4x3 the wider side keeps 192 and the other becomes 3*192/4 = 144; if either
        // pending value is 0 the square stays.
        if (activity.pendingWidth != 0 && activity.pendingHeight != 0) {
            if (activity.pendingWidth > activity.pendingHeight) {
                cropHeight = activity.pendingHeight * cropWidth / activity.pendingWidth;
            } else {
                cropWidth = activity.pendingWidth * cropHeight / activity.pendingHeight;
            }
        }

        int left = (int) ((width - cropWidth) / 2F);
        int top = (int) ((height - cropHeight) / 2F);

        activity.mapDrawableRect(matrix);

        // Clamp the area inside the image
        float x = activity.pointX * width;
        float y = activity.pointY * height;
        float l = x - (cropWidth / 2F);
        float r = x + (cropWidth / 2F);
        float t = y - (cropHeight / 2F);
        float b = y + (cropHeight / 2F);

        if (x - (cropWidth / 2F) < 0) {
            l = 0F;
            r = 0F + cropWidth;
        }
        if (x + (cropWidth / 2F) > width) {
            r = width;
            l = r - cropWidth;
        }
        if (y - (cropHeight / 2F) < 0) {
            t = 0;
            b = 0 + cropHeight;
        }
        if (y + (cropHeight / 2F) > height) {
            b = height;
            t = b - cropHeight;
        }

        RectF cropRect = new RectF(
                l,
                t,
                r,
                b);

        activity.altCropOverlay.init(activity.imageView.getImageMatrix(),
                imageRect,
                cropRect,
                activity.finished,
                activity.pendingWidth != 0 && activity.pendingHeight != 0 ? true : false);
        activity.imageView.addCropRect(activity.altCropOverlay);
    }

    @Override
    public void run() {
        matrix = activity.imageView.getImageMatrix();
        scale = 1F / scale;

        activity.handler.post(new CropApplyRunnable(this));
    }
}
