/*
 * Posted to the crop activity's handler by CropSyncRunnable, which blocks until this runnable
 * counts down the shared latch. Besides the bitmap update, it centres the image on both axes when
 * the view's scale is exactly 1.
 */
package com.ralbemex.credit;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapUpdateRunnable implements Runnable {
    final CropSyncRunnable task;
    final CountDownLatch latch;

    CropBitmapUpdateRunnable(CropSyncRunnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        final Bitmap b = task.activity.bitmap;
        if (b != task.activity.bitmap && b != null) {
            task.activity.imageView.setBitmap(b, true);
            task.activity.imageView.zoomAt(task.activity.scale, task.activity.centerX, task.activity.centerY);
            task.activity.bitmap.recycle();
            task.activity.bitmap = b;
        }
        if (task.activity.imageView.getScale() == 1F) {
            task.activity.imageView.center(true, true);
        }
        // Counting down last releases the waiting thread only after the view work above is done.
        latch.countDown();
    }
}
