/*
 * Applies query results to ProgressQueryActivity's list: 1048576 shows an error when obj holds one
 * and ends the refresh, while 1048581 replaces the cards with the list in obj and re-attaches the
 * adapter.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ProgressQueryHandler extends Handler {
    final ProgressQueryActivity activity;

    ProgressQueryHandler(ProgressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576:
                if (null != msg.obj) {
                    activity.showError("出问题啦:" + msg.obj);
                }
                activity.listView.stopRefresh();
                break;
            case 1048581:
                activity.listView.stopRefresh();
                activity.cards.clear();
                // obj must be a List; the raw cast accepts any element type, and a null obj makes
                // addAll throw.
                activity.cards.addAll((List) msg.obj);
                activity.listView.setAdapter(activity.adapter);
                break;
        }
    }

}
