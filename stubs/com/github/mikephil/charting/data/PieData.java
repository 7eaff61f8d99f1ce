/*
 * Plain stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), part of a chart
 * renderer no registry serves. It keeps the x labels, the data set and the value text size.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;
    private float valueTextSize;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }
}
