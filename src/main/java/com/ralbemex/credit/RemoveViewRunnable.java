/*
 * Runs after the delay set in DelayedRemoveAnimatorListener and detaches that listener's image
 * view from the activity's root layout.
 */
package com.ralbemex.credit;

class RemoveViewRunnable implements Runnable {

    final DelayedRemoveAnimatorListener listener;

    RemoveViewRunnable(DelayedRemoveAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.rootLayout.removeView(listener.view);
    }

}
