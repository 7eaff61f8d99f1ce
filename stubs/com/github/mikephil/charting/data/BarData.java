/*
 * Plain stand-in for MPAndroidChart's BarData (com.github.mikephil.charting.data), part of a chart
 * renderer no registry serves; only the Transformer (charting/utils) reads it: the number of data
 * sets in a group and the space between groups (the library's default, 80% of a bar).
 */
package com.github.mikephil.charting.data;

public class BarData {

    private int dataSetCount;
    private float groupSpace = 0.8f;

    public int getDataSetCount() {
        return dataSetCount;
    }

    public float getGroupSpace() {
        return groupSpace;
    }
}
