/*
 * Reacts on the activity's message loop to results of the phone number check: codes 0 and 1048581
 * both open VerificationCodeActivity with the number, differing only in KEY_PROCEDURE (1 or 2);
 * codes 1 and 1048589 show the text in obj; 1048576 shows a fixed request error.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huishuakapa6.credit.R;

class PhoneNumberHandler extends Handler {
    final PhoneNumberActivity activity;

    PhoneNumberHandler(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is closed first for every message, including codes the switch
        // ignores.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(activity, VerificationCodeActivity.class);
                // NEW_TASK is set on this start, and the phone number is read from the activity
                // field when the message is handled, not from the message.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_PHONENUMBER", activity.phoneNumber);
                intent.putExtra("KEY_PROCEDURE", 1);
                activity.startActivity(intent);
                break;
            case 1:
            case 1048589:
                activity.showMessage((String) msg.obj);
                break;
            case 1048576:
                activity.showToast(R.string.request_exception);
                break;
            case 1048581:
                Intent intentBind = new Intent();
                intentBind.setClass(activity, VerificationCodeActivity.class);
                intentBind.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentBind.putExtra("KEY_PHONENUMBER", activity.phoneNumber);
                intentBind.putExtra("KEY_PROCEDURE", 2);
                activity.startActivity(intentBind);
                break;
        }
    }

}
