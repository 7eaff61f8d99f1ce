/*
 * Shrinks the top image from its pulled size back to its resting size on each animation frame. The
 * size moves linearly: animated value 0 gives the start size captured at construction, and value 1
 * gives screenWidth by topImgHeight.
 */
package com.ralbemex.credit;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ShopDetailZoomAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ShopDetailActivity activity;
    final RelativeLayout.LayoutParams params;
    final float startWidth;
    final float startHeight;

    ShopDetailZoomAnimListener(ShopDetailActivity shopDetailActivity, RelativeLayout.LayoutParams layoutParams, float width, float height) {
        this.activity = shopDetailActivity;
        this.params = layoutParams;
        this.startWidth = width;
        this.startHeight = height;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The Float cast needs a float-valued animator; an int animator would throw
        // ClassCastException.
        float value = ((Float) animation.getAnimatedValue()).floatValue();

        // Example: startWidth 1170, screenWidth 1080, value 0.5 gives 1170 - 90 * 0.5 = 1125.
        params.width = (int) (startWidth - (startWidth - activity.screenWidth) * value);
        params.height = (int) (startHeight - (startHeight - activity.topImgHeight) * value);
        activity.topImage.setLayoutParams(params);
    }
}
