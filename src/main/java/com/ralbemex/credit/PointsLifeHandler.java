/*
 * Receives points load results for PointsLifeActivity; every message first stops the list's
 * refresh, and only 1048581 passes the loaded data on to onPointsLoaded.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class PointsLifeHandler extends Handler {
    final PointsLifeActivity activity;

    PointsLifeHandler(PointsLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.mainListView.stopRefresh();
        switch (msg.what) {
            case 1048581:
                activity.onPointsLoaded(msg);
                break;
        }
    }

}
