/*
 * Plain stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data), part of a
 * chart renderer no registry serves. It keeps the entries, label and settings it is given.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors;
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float degrees) {
        this.sliceSpace = degrees;
    }

    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }
}
