/*
 * Routes messages for the credit authentication screen to methods on the activity. The cases are
 * load errors, loaded questions, failed and successful results, a duplicate case (code 2) and
 * countdown ticks (code 60). The progress dialog is closed before each one, countdown ticks
 * included.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class CreditInfoAuthenticationHandler extends Handler {

    final CreditInfoAuthenticationActivity activity;

    CreditInfoAuthenticationHandler(CreditInfoAuthenticationActivity activity) {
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
                activity.handleLoadError(msg);
                break;
            case 1048581:
                activity.handleQuestionsLoaded(msg);
                break;
            case 9002:
                activity.showFailureResult(msg);
                break;
            case 9001:
                activity.showSuccessResult(msg);
                break;
            case 2:
                activity.showDuplicateDialog();
                break;
            case 60: {
                // arg1 holds the remaining seconds, shown as 0m:ss
                int time = msg.arg1;
                // Example: arg1 75 gives minute 1 and second 15, shown as "01:15", and arg1 5
                // shows "00:05". At 0 the text reads "00:00" and the timeout dialog opens.
                int minute = time / 60;
                int second = time % 60;
                String str = "0" + minute + ":" + (second < 10 ? "0" + second : second);
                activity.countDownText.setText(str);
                if (time == 0) {
                    activity.showTimeoutDialog();
                }
                break;
            }
        }
    }
}
