/*
 * Handles the results BankAddrXmlCallback posts for BankAddrListActivity, hiding the list's
 * loading indicator first for any message; 0x00100000 shows the empty or error state, and
 * 0x00100005 passes the message, with the row list in obj and the page count in arg1, to onResult.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class BankAddrListHandler extends Handler {
    final BankAddrListActivity activity;

    BankAddrListHandler(BankAddrListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.listView != null) {
            activity.listView.hideLoading();
        }
        switch (msg.what) {
            case 0x00100000://错误
                activity.showEmptyOrError();
                break;
            case 0x00100005://银行信息列表
                activity.onResult(msg);
                break;
        }
    }
}
