/*
 * Acts on ApplyDataDetailCallback results on the activity's handler. It first dismisses any
 * progress dialog, then passes the list to openProvinceShow for 9001 or toasts the error text for
 * 9002. Any other code only dismisses the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ApplyDataDetailHandler extends Handler {

    final ApplyDataDetailActivity activity;

    ApplyDataDetailHandler(ApplyDataDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
        case 9001: {
            List list = (List) msg.obj;
            activity.openProvinceShow(list);
            break;
        }
        case 9002:
            String error = (String) msg.obj;
            activity.showToast(error);
            break;
        }

    }

}
