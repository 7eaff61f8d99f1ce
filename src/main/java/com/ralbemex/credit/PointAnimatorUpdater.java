/*
 * On each frame of a ValueAnimator whose values are Point objects, moves the given image view to
 * that point's x and y, so the animator's evaluator decides the path the view travels.
 */
package com.ralbemex.credit;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.ImageView;

class PointAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final OcIntelligentFilterActivity activity;
    final ImageView view;

    PointAnimatorUpdater(OcIntelligentFilterActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        view.setX(point.x);
        view.setY(point.y);
    }

}
