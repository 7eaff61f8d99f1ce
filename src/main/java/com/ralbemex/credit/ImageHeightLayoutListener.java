/*
 * Sizes the progress bar so that its height keeps the drawable's aspect ratio at the width the bar
 * got from layout. It then unregisters itself, so it runs once.
 */
package com.ralbemex.credit;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ImageHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OcIntelligentFilterActivity intelligentFilterActivity;
    final Drawable drawable;

    ImageHeightLayoutListener(OcIntelligentFilterActivity intelligentFilterActivity, Drawable drawable) {
        this.intelligentFilterActivity = intelligentFilterActivity;
        this.drawable = drawable;
    }

    @Override
    public void onGlobalLayout() {
        // Multiplying before dividing keeps integer precision: width 600 with a 300×50 drawable
        // gives 600*50/300 = 100. The drawable needs a positive intrinsic width, since zero would
        // throw ArithmeticException here.
        int desiredHeight = intelligentFilterActivity.progressBar.getMeasuredWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        ViewGroup.LayoutParams params = intelligentFilterActivity.progressBar.getLayoutParams();
        params.height = desiredHeight;
        intelligentFilterActivity.progressBar.setLayoutParams(params);
        intelligentFilterActivity.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
