/*
 * Applies results to the reset-password screen on the handler's thread, and each message first
 * closes the progress dialog. 9002 stops the code countdown, brings back the request-code view and
 * shows msg.obj in checkTipView. 60 updates the countdown from arg1. 1048581 passes the message to
 * goToAuthentication, and 9001 hides checkTipView.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResetPwdHandler extends Handler {
    final CreditInfoResetPwdActivity activity;

    ResetPwdHandler(CreditInfoResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        String errorText;
        int countDownTime;
        switch (msg.what) {
            case 9002:
                // 显示错误信息
                errorText = (String) msg.obj;
                activity.countDownTimer.cancel();
                activity.countDownView.setVisibility(View.GONE);
                activity.requestAuthCodeView.setVisibility(View.VISIBLE);
                activity.requestAuthCodeView.setText("重新获取");
                activity.checkTipView.setVisibility(View.VISIBLE);
                activity.checkTipView.setText(errorText);
                break;
            case 60:
                // arg1 is the seconds left. For example, 12 shows 12s, while 0 or below hides the
                // countdown and restores the request-code view with the same fixed label the 9002
                // path sets.
                countDownTime = msg.arg1;
                if (countDownTime > 0) {
                    activity.countDownView.setText(countDownTime + "s");
                } else {
                    activity.countDownView.setVisibility(View.GONE);
                    activity.requestAuthCodeView.setVisibility(View.VISIBLE);
                    activity.requestAuthCodeView.setText("重新获取");
                }
                break;
            case 1048581:
                activity.goToAuthentication(msg);
                break;
            case 9001:
                // INVISIBLE rather than GONE, so the tip keeps its space and the surrounding
                // layout does not shift.
                activity.checkTipView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
