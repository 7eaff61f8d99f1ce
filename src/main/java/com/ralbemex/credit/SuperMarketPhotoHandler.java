/*
 * Routes load results to SuperMarketPhotoViewActivity on the handler's looper. Code 1048576 goes
 * to processMessage, and code 1048581 goes to onSupermarketLoaded.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class SuperMarketPhotoHandler extends Handler {
    final SuperMarketPhotoViewActivity activity;

    SuperMarketPhotoHandler(SuperMarketPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs before the switch, so a showing progress dialog closes for every code, including
        // unknown ones.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (message.what) {
            case 1048576:
                activity.processMessage(message);
                break;
            case 1048581:
                // A load result that arrives after the activity has stopped is dropped, so no UI
                // is built then.
                if(!activity.stopped) {
                    activity.onSupermarketLoaded(message);
                }
                break;
            default:
                break;
        }
    }
}
