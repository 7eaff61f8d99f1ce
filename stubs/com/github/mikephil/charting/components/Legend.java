/*
 * Plain stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), part of a
 * chart renderer no registry serves. It keeps the settings it is given.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER
    }

    private LegendPosition position;
    private float textSize;
    private float xEntrySpace;
    private float yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }
}
