package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Contains all matrices and is responsible for
 * transforming values into pixels on the screen and backwards.
 */
public class Transformer {

    /**
     * matrix to map the values to the screen pixels
     */
    protected Matrix matrixValueToPx = new Matrix();

    /**
     * matrix for handling the different offsets of the chart
     */
    protected Matrix matrixOffset = new Matrix();

    protected ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler handler) {
        this.viewPortHandler = handler;
    }

    /**
     * Rebuilds the value matrix. It shifts (chartXMin, chartYMin) to the origin, then scales so
     * deltaX spans viewPortHandler.contentWidth() and deltaY spans viewPortHandler.contentHeight().
     * Example: chartXMin 10, deltaX 20 and viewPortHandler.contentWidth() 400 give scaleX 20, so x
     * 15 maps to 100. A zero delta gives an infinite scale, not an exception.
     */
    public void prepareMatrixValuePx(float chartXMin, float deltaX, float deltaY, float chartYMin) {

        float scaleX = viewPortHandler.contentWidth() / deltaX;
        float scaleY = viewPortHandler.contentHeight() / deltaY;

        // setup all matrices
        matrixValueToPx.reset();
        // The translate must come before the scale, so the raw minimum is removed rather than a
        // scaled one.
        matrixValueToPx.postTranslate(-chartXMin, -chartYMin);
        // The negative y scale makes larger values move up the screen, since pixel y grows
        // downward.
        matrixValueToPx.postScale(scaleX, -scaleY);
    }

    /**
     * Rebuilds the offset matrix. When inverted is set, the y axis is mirrored as well as shifted.
     */
    public void prepareMatrixOffset(boolean inverted) {

        matrixOffset.reset();

        if (!inverted)
            matrixOffset.postTranslate(viewPortHandler.offsetLeft(),
                    viewPortHandler.getChartHeight() - viewPortHandler.offsetBottom());
        else {
            // setTranslate drops any earlier state. The postScale then negates the y offset too,
            // so a point y ends at viewPortHandler.offsetTop() - y.
            matrixOffset.setTranslate(viewPortHandler.offsetLeft(), -viewPortHandler.offsetTop());
            matrixOffset.postScale(1.0f, -1.0f);
        }
    }

    public float[] generateTransformedValuesScatter(
            List<? extends Entry> entries,
            float phaseY
    ) {
        // Interleaved x,y pairs, two floats per entry. A null entry leaves 0,0, which is still
        // mapped to pixels.
        float[] valuePoints = new float[ entries.size() * 2 ];
        for ( int j = 0; j < valuePoints.length; j += 2 ) {
            Entry e = entries.get( j / 2);
            if ( e != null ) {
                valuePoints[ j ] = e.getXIndex();
                valuePoints[ j + 1 ] = e.getVal() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    public float[] generateTransformedValuesBubble(
            List<? extends Entry> entries,
            float phaseX,
            float phaseY,
            int fromX,
            int toX
    ) {
        // One point per entry, from fromX up to toX - 1. X is pulled toward fromX by phaseX: fromX
        // 0, phaseX 0.5 and x 10 give 5.
        float[] valuePoints = new float[ (int) Math.ceil(toX - fromX ) * 2 ];
        for ( int j = 0; j < valuePoints.length; j += 2 ) {
            Entry e = entries.get( j / 2 + fromX );
            if ( e != null ) {
                valuePoints[ j ] = (e.getXIndex() - fromX) * phaseX + fromX;
                valuePoints[ j + 1 ] = e.getVal() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    public float[] generateTransformedValuesLine(
            List<? extends Entry> entries,
            float phaseX,
            float phaseY,
            int fromX,
            int toX
    ) {
        // Only ceil((toX - fromX) * phaseX) entries from fromX are taken, and x is left unscaled.
        // Example: a span of 10 at phaseX 0.45 gives 5 points.
        float[] valuePoints = new float[ (int) Math.ceil((toX - fromX) * phaseX ) * 2 ];
        for ( int j = 0; j < valuePoints.length; j += 2 ) {
            Entry e = entries.get( j / 2+ fromX );
            if ( e != null ) {
                valuePoints[ j  ] = e.getXIndex();
                valuePoints[ j + 1 ] = e.getVal() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    public float[] generateTransformedValuesCandle(
            List<CandleEntry> entries,
            float phaseX,
            float phaseY,
            int fromX,
            int toX
    ) {
        // Same as generateTransformedValuesLine(), but y comes from getHigh() of the candle
        // entries.
        float[] valuePoints = new float[ (int) Math.ceil((toX - fromX) * phaseX ) * 2 ];
        for ( int j = 0; j < valuePoints.length; j += 2 ) {
            CandleEntry e = entries.get( j / 2+ fromX );
            if ( e != null ) {
                valuePoints[ j  ] = e.getXIndex();
                valuePoints[ j + 1 ] = e.getHigh() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    public float[] generateTransformedValuesBarChart(
            List<? extends Entry> entries,
            int start,
            BarData groupEntry,
            float phaseY
    ) {
        float[] valuePoints = new float[ entries.size() * 2 ];
        int groupCount = groupEntry.getDataSetCount();
        float groupSpace = groupEntry.getGroupSpace();
        for ( int j = 0; j < valuePoints.length; j += 2 ) {
            Entry e = entries.get( j / 2);
            // Example: getXIndex() 2, index 3, groupCount 3, start 0 and groupSpace 0.5 give
            // 2 + 6 + 0 + 1.5 + 0.25 = 9.75.
            float xPos = e.getXIndex() + ( j / 2 ) * ( groupCount - 1 ) + start + ( j / 2 ) * groupSpace + groupSpace / 2f;
            float yPos = e.getVal();
            valuePoints[ j ] = xPos;
            valuePoints[ j + 1 ] = yPos * phaseY;
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    /**
     * Same positions as the method above, but the value goes in the x slot and the computed
     * position in the y slot.
     */
    public float[] generateTransformedValuesHorizontalBarChart(
            List<? extends Entry> entries,
            int start,
            BarData groupEntry,
            float phaseY
    ) {
        float[] valuePoints = new float[ entries.size() * 2 ];
        int groupCount = groupEntry.getDataSetCount();
        float groupSpace = groupEntry.getGroupSpace();
        for ( int j = 0; j < valuePoints.length; j += 2 ) {
            Entry e = entries.get( j / 2);
            float xPos = e.getXIndex() + ( j / 2 ) * ( groupCount - 1 ) + start + ( j / 2 ) * groupSpace + groupSpace / 2f;
            float yPos = e.getVal();
            valuePoints[ j ] = yPos * phaseY;
            valuePoints[ j + 1 ] = xPos;
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }
    /**
     * The order matters: value matrix, then viewPortHandler.getMatrixTouch(), then the offset
     * matrix. pixelsToValue(float[]) undoes them in reverse.
     */
    public void pathValueToPixel(Path path) {
        path.transform(matrixValueToPx);
        path.transform(viewPortHandler.getMatrixTouch());
        path.transform(matrixOffset);
    }

    /**
     * transforms multiple points that will then e.g. be used for drawing into
     * pixels. Using the valuetopixel matrix
     *
     * @param pts
     */
    public void pointValuesToPixel(float[] pts) {
        matrixValueToPx.mapPoints(pts);
        viewPortHandler.getMatrixTouch().mapPoints(pts);
        matrixOffset.mapPoints(pts);
    }
    public void rectValueToPixel(RectF r, float phase) {
        //Direction of bar represents the sign of the value
        if (r.top > 0) r.top *= phase;
        else r.bottom *= phase;
        matrixValueToPx.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        matrixOffset.mapRect(r);
    }
    public void rectValueToPixelHorizontal(RectF r, float phase) {
        //Direction of bar represents the sign of the value
        if (r.left > 0) r.left *= phase;
        else r.right *= phase;
        matrixValueToPx.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        matrixOffset.mapRect(r);
    }
    /**
     * transform multiple points that are contained in an array in reverse,
     * that will then e.g. be used for drawing into pixel to values.
     *
     * @param pts
     */
    public void pixelsToValue(float[] pts) {
        // Inverse of pointValuesToPixel(float[]). It undoes the offset matrix, then
        // viewPortHandler.getMatrixTouch(), then the value matrix, reusing one scratch matrix.
        Matrix tmp = new Matrix();
        matrixOffset.invert(tmp);
        tmp.mapPoints(pts);
        viewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pts);
        matrixValueToPx.invert(tmp);
        tmp.mapPoints(pts);
    }
    /**
     * Converts a pixel position to chart values and wraps them in a PointD.
     */
    public PointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        pixelsToValue(pts);
        double xTouchVal = pts[0];
        double yTouchVal = pts[1];
        return new PointD(xTouchVal,yTouchVal);
    }
}
