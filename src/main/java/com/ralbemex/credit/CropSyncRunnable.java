/*
 * Posts CropBitmapUpdateRunnable to the activity's handler, waits on a one-count latch until it
 * has run, then runs the activity's updateTask on this thread.
 */
package com.ralbemex.credit;

import java.util.concurrent.CountDownLatch;

class CropSyncRunnable implements Runnable {
    final CropActivity activity;

    CropSyncRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This must not run on the handler's own thread, where the posted runnable could never run
        // while await blocks.
        final CountDownLatch latch = new CountDownLatch(1);

        activity.handler.post(new CropBitmapUpdateRunnable(this, latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        activity.updateTask.run();
    }
}
