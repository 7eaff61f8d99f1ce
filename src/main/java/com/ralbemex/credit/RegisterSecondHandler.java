/*
 * Applies results for the second registration screen on the handler's thread, keyed by msg.what
 * and then by msg.arg1. Every message first closes the progress dialog. 9001 reports success, 9002
 * reports failure with its text in msg.obj, and 60 carries the countdown seconds left in arg1. All
 * these cases share errorView, so each result replaces whatever the previous one left there.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RegisterSecondHandler extends Handler {
    final CreditInfoRegisterSecondActivity activity;

    RegisterSecondHandler(CreditInfoRegisterSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        String data;
        switch (msg.what) {
            case 9001:
                // Success: arg1 0 clears the error and marks the login name as accepted; arg1 2
                // means the registration went through; other values do nothing.
                switch (msg.arg1) {
                    case 0:
                        activity.errorView.setVisibility(View.INVISIBLE);
                        activity.loginNameAccepted = true;
                        break;
                    case 2:
                        activity.onRegisterSuccess();
                        break;
                }
                break;
            case 9002:
                // 显示错误信息
                data = (String) msg.obj;
                // Whatever arg1 is, errorView shows msg.obj after this switch, so arg1 values
                // without a case of their own still display the text.
                switch (msg.arg1) {
                    case 0:
                        // arg1 0 clears the accepted flag and keeps the refusal for later use.
                        activity.loginNameAccepted = false;
                        activity.loginNameRefusal = data;
                        break;
                    case 1:
                        // Stopping the timer and swapping in the resend view here brings the
                        // resend view back at once, instead of waiting for the countdown to reach
                        // zero.
                        activity.countDownTimer.cancel();
                        activity.countDownView.setVisibility(View.GONE);
                        activity.resendView.setVisibility(View.VISIBLE);
                        activity.resendView.setText("重新获取");
                        break;
                    case 2:
                        activity.showRegisterError("注册失败");
                        break;
                    default:
                        break;
                }
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setText(data);
                break;
            case 60:
                // arg1 holds the seconds left. For example, 5 shows 5s, while 0 or less hides the
                // countdown and shows the resend view with its fixed label.
                int countDownTime = msg.arg1;
                if (countDownTime > 0) {
                    activity.countDownView.setText(countDownTime + "s");
                } else {
                    activity.countDownView.setVisibility(View.GONE);
                    activity.resendView.setVisibility(View.VISIBLE);
                    activity.resendView.setText("重新获取");
                }
                break;
            default:
                break;
        }
    }
}
