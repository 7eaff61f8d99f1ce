/*
 * Handles a double tap on the crop view. It finds the first crop overlay whose hit test at the tap
 * returns 32 and makes it the active rectangle in Move mode. It records the tap point as the drag
 * origin and notifies the view's double-tap listener, if one is set.
 */
package com.ralbemex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CropDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final CropImageView cropView;

    CropDoubleTapListener(CropImageView cropView) {
        this.cropView = cropView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int i = 0;
        while (i < this.cropView.cropRects.size()) {
            CropOverlay cropRect = this.cropView.cropRects.get(i);
            int mode = cropRect.getHandleAt(e.getX(), e.getY());
            // Any other hit code moves on to the next overlay. Overlays are tested in list order,
            // and the loop stops at the first match.
            if (mode != 32) {
                i++;
            } else {
                this.cropView.hitMode = mode;
                this.cropView.activeRect = cropRect;
                this.cropView.lastX = e.getX();
                this.cropView.lastY = e.getY();
                this.cropView.activeRect.setMode(CropOverlay.CropMode.Move);
                if (this.cropView.doubleTapListener != null) {
                    this.cropView.doubleTapListener.onDoubleTap();
                }
                break;
            }
        }
        // The superclass result is returned whether or not an overlay matched.
        return super.onDoubleTap(e);
    }
}
