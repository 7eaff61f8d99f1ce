/*
 * Draws one horizontal line through the shape's vertical middle. The line is split into equal
 * segments, one for each color, in array order.
 */
package com.ralbemex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorSegmentShape extends Shape {
    private float strokeWidth;
    private int[] colors;

    public ColorSegmentShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int i = 0;
        // With three colors each segment is a third wide, so a 300-wide shape draws 0–100, 100–200
        // and 200–300. An empty array yields Infinity here, and nothing is drawn.
        float percent = 1.0f / ((float) this.colors.length);
        paint.setStrokeWidth(this.strokeWidth);
        for (int color : this.colors) {
            paint.setColor(color);
            canvas.drawLine(((float) i) * percent * getWidth(), getHeight() / 2.0f, getWidth() * (((float) (i + 1)) * percent), getHeight() / 2.0f, paint);
            i++;
        }
    }
}
