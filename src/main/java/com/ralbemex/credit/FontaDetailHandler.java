/*
 * Receives the detail load result for FontaDetailActivity and closes any progress dialog. It then
 * shows the detail for what 1048581, or the empty or error view for 1048576. Any other message
 * type only closes the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class FontaDetailHandler extends Handler {

    final FontaDetailActivity  activity;

    FontaDetailHandler(FontaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                activity.showEmptyOrError();
                break;
            case 1048581:
                activity.showDetail(msg);
                break;
        }
    }

}
