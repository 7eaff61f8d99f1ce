/*
 * Animates a wheel fling in steps. Each step scrolls every wheel item one unit in the fling's
 * direction, sends message 1 to the wheel's handler and pauses 2 ms. At the end it reports the
 * selected item to the wheel's listener. If the wheel becomes stale partway through, it returns
 * without reporting.
 */
package com.ralbemex.ui;

import android.os.Message;

class WheelFlingTask implements Runnable {
    final WheelView wheelView;
    final int distance;

    WheelFlingTask(WheelView wheelView, int distance) {
        this.wheelView = wheelView;
        this.distance = distance;
    }

    @Override
    public void run() {
        // Magnitude and sign are split so the loop can count down.
        int absDistance = distance > 0 ? distance : distance * -1;
        int direction = distance > 0 ? 1 : -1;
        while (true) {
            // Decrementing before the check makes the loop take one fewer step than the magnitude.
            // For example, distance 5 gives four unit steps.
            absDistance--;
            if (absDistance <= 0) {
                break;
            }
            // A new drag has started: it moves the items now and reports its own choice.
            if (this.wheelView.isStale()) {
                return;
            }
            for (WheelView.WheelItem item : this.wheelView.items) {
                item.scrollBy(1 * direction);
            }
            Message message = new Message();
            message.what = 1;
            this.wheelView.handler.sendMessage(message);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // For any non-zero distance, absDistance is 0 here, so this call scrolls by 0 before the
        // final message is sent.
        for (WheelView.WheelItem item : this.wheelView.items) {
            item.scrollBy(absDistance * direction);
        }
        Message message = new Message();
        message.what = 1;
        this.wheelView.handler.sendMessage(message);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only the first item that reports isSelected is passed on, and only if a listener is set.
        for (WheelView.WheelItem item : this.wheelView.items) {
            if (item.isSelected()) {
                if (this.wheelView.listener != null) {
                    this.wheelView.listener.onItemSelected(item.index, item.text);
                }
                break;
            }
        }
    }
}
