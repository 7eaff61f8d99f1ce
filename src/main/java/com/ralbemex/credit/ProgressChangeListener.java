/*
 * Records where the progress bar says the star should land, storing it in the activity's
 * targetPoint for PointEvaluator.
 */
package com.ralbemex.credit;

import android.graphics.Point;

import com.ralbemex.ui.StepProgressBar;

/**
 * 动画移动到指定位置的监听
 */
class ProgressChangeListener implements StepProgressBar.PositionListener {
    final OcIntelligentFilterActivity intelligentFilterActivity;

    ProgressChangeListener(OcIntelligentFilterActivity intelligentFilterActivity) {
        this.intelligentFilterActivity = intelligentFilterActivity;
    }

    @Override
    public void onPositioned(Point point) {
        if (intelligentFilterActivity.targetPoint == null) {
            intelligentFilterActivity.targetPoint = new Point();
        }
        // The x value is moved left by half the star's width, using integer division, so the
        // star's center lands on the point: width 40 at x 300 gives 280.
        intelligentFilterActivity.targetPoint.set(point.x - intelligentFilterActivity.starWidth / 2, point.y);
    }
}
