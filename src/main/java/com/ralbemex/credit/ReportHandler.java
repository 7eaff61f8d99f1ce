/*
 * Applies results to the report screen on the handler's thread. Each message closes the progress
 * dialog, then what 1048576 goes to updateNetworkState and what 1048581 goes to showReport, each
 * receiving the whole Message.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ReportHandler extends Handler {
    final CreditInfoReportActivity activity;

    ReportHandler(CreditInfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 1048576:
                activity.updateNetworkState(msg);
                break;
            case 1048581:
                activity.showReport(msg);
            default: break;
        }
    }
}
