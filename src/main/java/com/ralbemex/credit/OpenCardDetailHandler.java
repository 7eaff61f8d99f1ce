/*
 * Dispatches detail-page results on the main thread after dismissing any progress dialog. Codes
 * 1048581 and 1048582 pass the message to the activity, 1048576 shows the load-failed state, and
 * 9001 and 9002 report the result of a save or unsave.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.OpenCardEventData;

import de.greenrobot.event.EventBus;

class OpenCardDetailHandler extends Handler {

    final OpenCardDetailActivity activity;

    OpenCardDetailHandler(OpenCardDetailActivity context) {
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048581://加载成功
                activity.onDetailResult(msg);
                break;
            case 1048576://加载失败
                activity.showLoadFailed();
                break;
            case 1048582:
                activity.handleBankList(msg);
                break;
            case 9001:
                // The icon is toggled before getHaveCollect is read, and that value chooses the
                // success text. An OpenCardEventData is then posted on the default EventBus for
                // any subscribers.
                activity.toggleCollectIcon();
                if (activity.cardDetail.getHaveCollect()) {
                    activity.reportCardView("关注成功");
                } else {
                    activity.reportCardView("取消关注成功");
                }
                EventBus.getDefault().post(new OpenCardEventData());
                break;
            case 9002:
                // On failure, a card still marked as saved means the failed attempt was the
                // unsave; otherwise it was the save.
                if (activity.cardDetail.getHaveCollect()) {
                    activity.reportCardView("取消关注失败");
                } else {
                    activity.reportCardView("关注失败");
                }
                break;
        }
    }
}
