/*
 * Drives the resend button of QueryApplyStateActivity during an SMS countdown: while ticking it
 * greys and disables the button, and on finish restores its style, label and clickability.
 */
package com.ralbemex.credit;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.huishuakapa6.credit.R;

class QueryApplyStateCountDownTimer extends CountDownTimer{
    final QueryApplyStateActivity activity;

    QueryApplyStateCountDownTimer(QueryApplyStateActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.phoneAuthGetButton.setBackgroundColor(Color.parseColor("#aaaaaa"));
        // Whole seconds come from integer division: 59500 ms left shows 59.
        activity.phoneAuthGetButton.setText(millisUntilFinished / 1000 + "秒后重发");
        activity.phoneAuthGetButton.setClickable(false);
    }

    @Override
    public void onFinish() {
        activity.phoneAuthGetButton.setBackgroundResource(R.drawable.rect_btn_green_selector);
        activity.phoneAuthGetButton.setText("获取验证码");
        activity.phoneAuthGetButton.setClickable(true);
    }
}
