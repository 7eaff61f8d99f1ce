/*
 * Routes exclusive-list results after hiding the list's loading indicator, a step skipped when
 * listView is null. Code 1048581 goes to handleListResult, 1048576 to showEmptyOrError and 1048582
 * to loadSupplementData. Code 1048612 only stores the ApplyCardStrengthRatingData from msg.obj in
 * the activity.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ApplyCardStrengthRatingData;

class OpenCardExclusiveHandler extends Handler {

    final OpenCardExclusiveListActivity activity;

    OpenCardExclusiveHandler(OpenCardExclusiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.listView != null)
            activity.listView.hideLoading();
        switch (msg.what) {
            case 1048581://加载成功
                activity.handleListResult(msg);
                break;
            case 1048612:
                activity.strengthRating = (ApplyCardStrengthRatingData) msg.obj;
                break;
            case 1048576://加载失败
                activity.showEmptyOrError();
                break;
            case 1048582://补充资料信息
                activity.loadSupplementData(msg);
                break;
        }
    }

}
