/*
 * Hides the progress bar, clears its postedHide flag and resets startTime to -1.
 */
package com.ralbemex.ui;

import android.view.View;

class HideProgressBarTask implements Runnable {
    final ContentLoadingSmoothProgressBar bar;

    HideProgressBarTask(ContentLoadingSmoothProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        this.bar.postedHide = false;
        this.bar.startTime = -1;
        this.bar.setVisibility(View.GONE);
    }
}
