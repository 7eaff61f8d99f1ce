/*
 * Displays an image with movable, resizable crop overlays drawn on top of it. Each overlay stays
 * aligned with the image through layout, zoom and pan, because the view's image matrix is copied
 * into, or post-applied to, the overlay's matrix before its display rectangle is refreshed. A
 * press picks an overlay, a drag moves or grows it by the handle that was hit, and a release zooms
 * so that overlay fills about 60% of the view. Touches are taken only while the CropActivity held
 * in activity is not cropping, so activity must refer to that activity before any touch arrives.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralbemex.credit.CropActivity;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    public Context activity;

    public ArrayList<CropOverlay> cropRects = new ArrayList<CropOverlay>();

    /**
     * The overlay under the current gesture. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL; while it is null, moves are ignored.
     */
    CropOverlay activeRect = null;

    /**
     * Last pointer position, so each move passes only the distance travelled since the previous
     * event.
     */
    float lastX, lastY;

    int hitMode;

    GestureDetector gestureDetector = new GestureDetector(activity, new CropDoubleTapListener(this));

    DoubleTapListener doubleTapListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Overlay matrices are refreshed only once a bitmap is shown, and any highlighted overlay
        // is also zoomed to after layout.
        if (bitmapDisplayed.getBitmap() != null) {
            for (CropOverlay r : cropRects) {
                r.imageMatrix.set(getImageMatrix());
                r.updateDisplayRect();
                if (r.highlighted) {
                    zoomToCropRegion(r);
                }
            }
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropOverlay r : cropRects) {
            r.imageMatrix.set(getImageMatrix());
            r.updateDisplayRect();
        }
    }

    @Override
    protected void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);
        for (int i = 0; i < cropRects.size(); i++) {
            CropOverlay r = cropRects.get(i);
            // The same translation is post-applied to each overlay's matrix, rather than the whole
            // image matrix being copied as zoomTo does.
            r.imageMatrix.postTranslate(dx, dy);
            r.updateDisplayRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (!((CropActivity) activity).cropping) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The first overlay in list order that reports a hit takes the gesture, so
                    // where overlays overlap the one added earlier wins.
                    for (int i = 0; i < cropRects.size(); i++) {
                        CropOverlay r = cropRects.get(i);
                        int edge = r.getHandleAt(event.getX(), event.getY());
                        // 1 means the touch missed this overlay
                        if (edge != 1) {
                            hitMode = edge;
                            activeRect = r;
                            lastX = event.getX();
                            lastY = event.getY();
                            // 32 means the touch is inside the overlay, so it is moved instead of resized
                            activeRect.setMode((hitMode == 32) ? CropOverlay.CropMode.Move
                                    : CropOverlay.CropMode.Grow);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (activeRect != null) {
                        zoomToCropRegion(activeRect);
                        activeRect.setMode(CropOverlay.CropMode.None);
                    }
                    activeRect = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activeRect != null) {
                        activeRect.moveByHandle(hitMode, event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        keepCropInView(activeRect);

                    }
            }
            // After the per-overlay handling, a release always recenters the image, while a move
            // recenters it only at scale 1.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    center(true, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getScale() == 1)
                        center(true, true);
                    break;
            }
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            // Every event that reaches this point is consumed; while cropping, the method returns
            // false.
            handled = true;
        }
        return handled;
    }

    private void keepCropInView(CropOverlay r) {
        Rect r1 = r.cropRect;
        // Pans only by the overshoot. If the crop's left edge is 20 pixels left of the view's left
        // edge, dx = 20. The right edge is checked only when the left edge is inside, and that
        // case gives a negative dx. The vertical axis works the same way.
        int dx = Math.max(0, getLeft() - r1.left);
        dx = dx != 0 ? dx : Math.min(0, getRight() - r1.right);

        int dy = Math.max(0, getTop() - r1.top);
        dy = dy != 0 ? dy : Math.min(0, getBottom() - r1.bottom);
        if (dx != 0 || dy != 0) {
            panBy(dx, dy);
        }
    }


    private void zoomToCropRegion(CropOverlay cropOverlay) {

        Rect r = cropOverlay.cropRect;
        float width = r.width();
        float height = r.height();

        float relativeCropWidth = 0.6f;
        float relativeCropHeight = 0.6f;

        float targetScale = getScale();
        // The factor that makes the crop fill 60% of the tighter dimension, floored at 1. Example:
        // a 1000x800 view with a 200x100 crop at scale 1 gives min(3, 4.8) = 3, so the target
        // scale is 3.
        float multiple = Math.min(getWidth() / width * relativeCropWidth, getHeight() / height * relativeCropHeight);
        targetScale = Math.max(1F, (multiple * targetScale));

        // Zooms only when the target differs by more than 10% of itself. Going from 1 to 3 is a
        // change of 2/3, so the view animates for 300 ms around the crop centre mapped into view
        // coordinates.
        if (Math.abs(targetScale - getScale()) / targetScale > .1) {

            float[] coordinates = new float[]{cropOverlay.imageCropRect.centerX(), cropOverlay.imageCropRect.centerY()};
            getImageMatrix().mapPoints(coordinates);

            animateZoomTo(targetScale, coordinates[0], coordinates[1], 300);

        }
        keepCropInView(cropOverlay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cropRects.size(); i++) {
            cropRects.get(i).draw(canvas);
        }
    }

    /**
     * Adding or removing an overlay invalidates the view, so onDraw repaints every overlay above
     * the image.
     */
    public void addCropRect(CropOverlay rect) {
        cropRects.add(rect);
        invalidate();
    }

    public void removeCropRect(CropOverlay rect) {
        if (cropRects.contains(rect)) {
            cropRects.remove(rect);
        }
        invalidate();
    }

    /**
     * Public entry to the protected zoomTo, so the overlays are resynced as well.
     */
    public void zoomAt(float targetScale, float centerX, float centerY) {
        zoomTo(targetScale, centerX, centerY);
    }

    public void setOnDoubleTapListener(DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

}
