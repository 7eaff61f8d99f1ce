/*
 * Plain stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), part of
 * a chart renderer no registry serves; only the Transformer (charting/utils) reads it: the chart
 * size, the content rectangle inside it and the touch matrix.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ViewPortHandler {

    private final Matrix matrixTouch = new Matrix();
    private final RectF contentRect = new RectF();
    private float chartHeight;

    public float offsetLeft() {
        return contentRect.left;
    }

    public float offsetTop() {
        return contentRect.top;
    }

    public float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }
}
