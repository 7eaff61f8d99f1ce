/*
 * Stores the supplement step data in the static OpenCardExclusiveListActivity.supplementData when
 * code 0x00100006 arrives, and ignores every other code.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

import java.util.ArrayList;

class ExclusiveListHandler extends Handler {
    final BaseActivity activity;

    ExclusiveListHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x00100006:
                ArrayList<ApplyOcStepTwoData> list = (ArrayList<ApplyOcStepTwoData>) msg.obj;
                // A null obj falls back to the list serialized in AppConfig, so supplementData is
                // restored from storage when no list was passed.
                if (list == null) {
                    list = (ArrayList<ApplyOcStepTwoData>) Utility.deserializeList(
                            activity, AppConfig.getInstance(activity).getSupplementSerializeData());
                }
                OpenCardExclusiveListActivity.supplementData = list;
                break;
            default:
                break;
        }
    }
}
