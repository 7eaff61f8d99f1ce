/*
 * Runs once after anchorView is laid out: it unregisters itself, stores the anchor's measured
 * width in anchorWidth, and only then calls adjustLayout. That order means the width is set before
 * adjustLayout runs.
 */
package com.ralbemex.credit;

import android.view.ViewTreeObserver;

class RegisterSecondLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CreditInfoRegisterSecondActivity activity;

    RegisterSecondLayoutListener(CreditInfoRegisterSecondActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        activity.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.anchorWidth = activity.anchorView.getMeasuredWidth();
        activity.adjustLayout();
    }
}
