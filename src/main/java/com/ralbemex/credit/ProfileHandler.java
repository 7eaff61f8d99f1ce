/*
 * Handles upload results for ProfileActivity: every message closes a showing progress dialog, and
 * only AppConfig.APILOGINFAILURE shows its String obj through showUploadError.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

class ProfileHandler extends Handler {
    final ProfileActivity activity;

    ProfileHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case AppConfig.APILOGINFAILURE:
                // Skipped when activity.finished is set, so no error is shown for a finished
                // screen.
                if (!activity.finished) {
                    String message = (String) msg.obj;
                    activity.showUploadError(message);
                }
                break;
        }
    }

}
