/*
 * When an animation on the given image view ends, this schedules a RemoveViewRunnable on the
 * activity's handler 300 ms later, and that runnable detaches the view from the activity's root
 * layout.
 */
package com.ralbemex.credit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class DelayedRemoveAnimatorListener extends AnimatorListenerAdapter {

    final OcIntelligentFilterActivity activity;
    final ImageView view;

    DelayedRemoveAnimatorListener(OcIntelligentFilterActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.handler.postDelayed(new RemoveViewRunnable(this), 300);
    }

}
