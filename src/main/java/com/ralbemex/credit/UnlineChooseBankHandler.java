/*
 * Updates the bank-choice screen from load results on the handler's looper. Codes 1048576 and
 * 1048589 both show no data when the network is up and a network error when it is down. Code
 * 1048581 replaces the adapter's data with the list in obj and posts a RevealViewRunnable 100 ms
 * later.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.Utility;

import java.util.List;

class UnlineChooseBankHandler extends Handler {
    final UnlineChooesBankActivity activity;
    UnlineChooseBankHandler(UnlineChooesBankActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so the refresh indicator stops for every code, including unknown
        // ones.
        activity.bankList.stopRefresh();
        switch (msg.what) {
            case 1048576:
                if (Utility.isNetworkAvailable(activity)) {
                    activity.showNoData();
                } else {
                    activity.showNetError();
                }
                break;
            case 1048581:
                List bankList = (List) msg.obj;
                activity.adapter.replaceData(bankList);
                // Posted to this same handler, so it runs on the same looper at least 100 ms after
                // the data is replaced.
                postDelayed(new RevealViewRunnable(this), 100);
                break;
            case 1048589:
                if (Utility.isNetworkAvailable(activity)) {
                    activity.showNoData();
                } else {
                    activity.showNetError();
                }
                break;
        }
    }
}
