/*
 * Handles BankListActivity's load results: 0x00100000 shows the empty state and 0x00100005 hands
 * the message to onBanksLoaded; other codes are ignored.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class BankListHandler extends Handler {
    final BankListActivity activity;

    BankListHandler(BankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x00100000:
                activity.showEmptyState();
                break;
            case 0x00100005://银行信息列表
                activity.onBanksLoaded(msg);
                break;
        }
    }
}
