/*
 * On the handler's looper, code 1048581 hands the whole message to onSupermarketsLoaded, and code
 * 1048576 refreshes the empty state without reading the text in obj; other codes are ignored.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class SupermarketListHandler extends Handler {
    final SupermarketListActivity activity;

    SupermarketListHandler(SupermarketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1048581:
                activity.onSupermarketsLoaded(msg);
                break;
            case 1048576:
                //网络出错，显示error
                activity.updateEmptyState();
                break;

        }

    }
}
