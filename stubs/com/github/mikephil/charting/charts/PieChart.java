/*
 * Plain stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), a chart
 * renderer no registry serves. The view keeps the settings and data it is given; it draws no chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private PieData data;
    private boolean holeColorTransparent;
    private float holeRadius;
    private float transparentCircleRadius;
    private String description;
    private boolean drawCenterText;
    private boolean drawHoleEnabled;
    private float rotationAngle;
    private boolean rotationEnabled;
    private boolean usePercentValues;
    private boolean touchEnabled;
    private String centerText;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Only stores the data and invalidates the view; in MPAndroidChart, setData also prepares the
     * slices that get drawn.
     */
    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * These setters only store their value, while in MPAndroidChart each of them changes how the
     * pie is drawn.
     */
    public void setHoleColorTransparent(boolean enable) {
        this.holeColorTransparent = enable;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    /** The chart is not drawn, so there is nothing to animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
