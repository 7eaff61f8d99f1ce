/*
 * Delivers a finished request's result to ApplyDataWorkActivity, handling the two codes
 * WorkDataCallback posts by default: 0x2329 passes the area list to launchProvinceShow and 0x232a
 * shows its text as a toast.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ApplyCardAreaIdData;

import java.util.List;

class ApplyDataWorkHandler extends Handler {
    final ApplyDataWorkActivity activity;

    ApplyDataWorkHandler(ApplyDataWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed for every message, including codes that have no case below.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0x2329:
                List<ApplyCardAreaIdData.DataEntity> areaList = (List<ApplyCardAreaIdData.DataEntity>) msg.obj;
                activity.launchProvinceShow(areaList);
                break;
            case 0x232a:
                String toast = (String) msg.obj;
                activity.showToast(toast);
                break;
        }
    }

}
