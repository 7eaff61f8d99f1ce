/*
 * Computes points along the star's flight path for a property animation. The point moves linearly
 * in x and with a cubic ease in y toward the activity's targetPoint. ProgressChangeListener sets
 * targetPoint, and it must be set before the animation runs.
 */
package com.ralbemex.credit;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.graphics.Point;

@SuppressLint("NewApi")
class PointEvaluator implements  TypeEvaluator {
    final OcIntelligentFilterActivity intelligentFilterActivity;
    final Point startPoint;
    PointEvaluator(OcIntelligentFilterActivity intelligentFilterActivity, Point startPoint) {
        this.intelligentFilterActivity = intelligentFilterActivity;
        this.startPoint = startPoint;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Point)startValue, (Point)endValue);
    }

    public Point interpolate(float fraction, Point startValue,
                                   Point endValue) {
        Point point = new Point();
        //curve
        int offsetx = intelligentFilterActivity.targetPoint.x - startValue.x;
        int offsety = intelligentFilterActivity.targetPoint.y - startValue.y;
        // Example: with start (0,100) as both start value and startPoint, and target (200,400),
        // fraction 0.5 gives x = 200*0.5 = 100 and y = 100 + 300*0.125 = 137 after truncation. The
        // point therefore moves sideways early and drops late.
        point.x = (int) (offsetx * fraction + startPoint.x);
        point.y = (int) (startPoint.y + offsety * fraction * fraction * fraction);
        return point;
    }

}
