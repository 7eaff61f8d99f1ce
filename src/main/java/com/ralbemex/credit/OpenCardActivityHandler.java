/*
 * Applies card-list results on the main thread. On 1048576 it toasts the error text from msg.obj;
 * on 1048581 it replaces the activity's cards with the list from msg.obj and sets the adapter
 * again. Both cases stop the list's refresh indicator.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class OpenCardActivityHandler extends Handler {

    final OpenCardActivity activity;

    OpenCardActivityHandler(OpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576:
                activity.showToast("出问题啦:" + msg.obj);
                activity.listView.stopRefresh();
                break;
            case 1048581://加载出可办信用卡列表
                activity.cards.clear();
                activity.cards.addAll((List) msg.obj);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.stopRefresh();
                break;
        }
    }
}
