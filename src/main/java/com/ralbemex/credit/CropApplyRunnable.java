/*
 * Runs on the crop activity's handler after CropLayoutRunnable posts it: rebuilds the crop
 * rectangle, redraws the image view, and when exactly one crop rectangle exists makes it the
 * highlighted current overlay.
 */
package com.ralbemex.credit;

class CropApplyRunnable implements Runnable {
    final CropLayoutRunnable task;

    CropApplyRunnable(CropLayoutRunnable task) {
        this.task = task;
    }

    @Override
    final public void run() {
        task.updateCropRect();
        task.activity.imageView.invalidate();
        if (task.activity.imageView.cropRects.size() == 1) {
            task.activity.cropOverlay = task.activity.imageView.cropRects.get(0);
            task.activity.cropOverlay.setHighlighted(true);
        }
    }
}
