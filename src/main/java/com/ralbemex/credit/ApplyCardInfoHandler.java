/*
 * Reacts to load results for the card-information screen, dismissing the loading dialog first for
 * every message. On 1048576 it hides the supplementary-info section; on 1048582 it rebuilds the
 * static OpenCardExclusiveListActivity.supplementData from the serialized value in AppConfig. Any
 * other code only closes the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.List;

class ApplyCardInfoHandler extends Handler {

    final ApplyCardInformationActivity activity;

    ApplyCardInfoHandler(ApplyCardInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576://加载失败
                activity.replenishInfoView.setVisibility(View.GONE);
                break;
            case 1048582://补充资料信息
                // msg.obj is not used here: the list comes from the serialized copy stored in
                // AppConfig and replaces whatever the shared static field held before.
                OpenCardExclusiveListActivity.supplementData = (ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(activity,
                        AppConfig.getInstance(activity).getSupplementSerializeData());
                // 判断是否有补充资料列表，初始化补充资料的View
                if (Utility.isListNotEmpty((List) OpenCardExclusiveListActivity.supplementData)) {
                    // The section is shown, its data is loaded and its view is refreshed, in that
                    // order; an empty or missing list hides the section instead.
                    activity.replenishInfoView.setVisibility(View.VISIBLE);
                    activity.loadReplenishData();
                    activity.refreshReplenishView();
                } else {
                    activity.replenishInfoView.setVisibility(View.GONE);
                }
                break;
        }
    }

}
