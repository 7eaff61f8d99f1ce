package com.ralbemex.ui;

import com.nineoldandroids.animation.ValueAnimator;

class IndicatorEndAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final CaiyiSwitchTitle title;

    IndicatorEndAnimationListener(CaiyiSwitchTitle title) {
        this.title = title;
    }

    /**
     * Stores the animated Integer as indicatorEnd, then redraws only the bottom strip,
     * indicatorHeight tall.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.title.indicatorEnd = ((Integer) animation.getAnimatedValue()).intValue();
        this.title.titleLayout.invalidate(0, this.title.getHeight() - this.title.indicatorHeight, this.title.titleLayout.getWidth(), this.title.getHeight());
    }
}
