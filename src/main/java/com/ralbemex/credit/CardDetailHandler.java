/*
 * Handles the card delete result for CardDetailActivity: an error code shows the friendly error
 * toast, and 0x00100005 confirms the deletion, broadcasts the card list refresh action and closes
 * the screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huishuakapa6.credit.R;

class CardDetailHandler extends Handler {
    final CardDetailActivity activity;

    CardDetailHandler(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The progress dialog is dismissed for every message, before the code is checked.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0x00100000:
                activity.showToastRes(R.string.friendly_error_toast);
                break;
            case 0x00100005:
                activity.showToast("删除成功");
                activity.sendBroadcast(new Intent("com.ralbemex.action.BCAST_REFRESHCARDLIST"));
                activity.finish();
                break;
        }
    }
}
