/*
 * Static helpers that start one-shot or endless view animations, each centred on the view: a short
 * scale pulse, a continuous spin, and a shrink-in from double size.
 */
package com.ralbemex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class ViewAnimHelper {

    public static void startScalePulse(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        // Starts 7% wider and 5% taller, then settles to normal size over 700 ms.
        ScaleAnimation sa = new ScaleAnimation(1.07f, 1f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.setDuration(700);
        animationSet.addAnimation(sa);
        view.startAnimation(animationSet);
    }

    public static void startRotation(View view) {
        // Stops at 359 rather than 360 because 360 equals 0, which would show the same frame twice
        // at each repeat. The linear interpolator keeps the speed constant across repeats.
        RotateAnimation ra = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(850);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setInterpolator(new LinearInterpolator());
        ra.setFillAfter(true);
        view.startAnimation(ra);
    }

    public static void startScaleIn(View view) {
        AnimationSet animationSet = new AnimationSet(false);
        final AnticipateInterpolator interpolator = new AnticipateInterpolator();
        // Starts at twice the size. AnticipateInterpolator first pushes slightly past 2x before
        // shrinking to normal over 700 ms.
        ScaleAnimation scaleIn = new ScaleAnimation(2f, 1.0f, 2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setInterpolator(interpolator);
        animationSet.setDuration(700);
        animationSet.addAnimation(scaleIn);        
        view.startAnimation(animationSet);
    }
}
