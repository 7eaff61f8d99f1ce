/*
 * Ticks the SMS countdown of EbankImportFragment from a background thread by posting messages to
 * its smsCountdownHandler, which does the UI work.
 */
package com.ralbemex.credit;

import android.os.Message;

class CountdownTask implements Runnable {

    final EbankImportFragment fragment;

    CountdownTask(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    // Sends one countdown message per second, from 300 down to 0
    @Override
    public void run() {
        // Counting 300 down to 0 inclusive gives 301 messages, about five minutes in all.
        for (int i = 300; i >= 0; i--) {
            Message msg = Message.obtain();
            msg.what = 300;
            msg.arg1 = i;
            fragment.smsCountdownHandler.sendMessage(msg);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
