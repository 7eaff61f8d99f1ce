/*
 * Stands for MPAndroidChart's PointD (com.github.mikephil.charting.utils), part of a chart renderer
 * no registry serves: a point in chart values.
 */
package com.github.mikephil.charting.utils;

public class PointD {

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
