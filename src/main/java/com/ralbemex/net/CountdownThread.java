/*
 * Counts down on its own thread, sending message 60 once a second with the remaining count in
 * arg1. cancel interrupts the sleep and sets the flag so the loop stops.
 */
package com.ralbemex.net;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread {

    private int interval = 1000;
    private boolean cancelled = false;
    private int count;
    private Handler handler;

    public CountdownThread(int count, Handler handler) {
        this.count = count;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        // With count 3 the handler gets arg1 2, 1, 0. A count of 0 or less sends nothing.
        for (int i = count - 1; i >= 0 && !cancelled; i--) {
            Message msg = Message.obtain();
            msg.what = 60;
            msg.arg1 = i;
            handler.sendMessage(msg);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Does nothing unless the thread is alive.
     */
    public void cancel() {
        if (this.isAlive()) {
            this.interrupt();
            setCancelled(true);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
