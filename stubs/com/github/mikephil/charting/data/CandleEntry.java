/*
 * Stands for MPAndroidChart's CandleEntry (com.github.mikephil.charting.data), part of a chart
 * renderer no registry serves: a candle's shadow high and low and its open and close at an x index.
 * Its value is the middle of the shadow, as in the library.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float shadowHigh;
    private final float shadowLow;
    private final float open;
    private final float close;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close) {
        super((shadowH + shadowL) / 2f, xIndex);
        this.shadowHigh = shadowH;
        this.shadowLow = shadowL;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return shadowHigh;
    }
}
