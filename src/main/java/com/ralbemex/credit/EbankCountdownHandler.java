/*
 * Updates the bank import screen's countdown views on the handler thread: message 60 carries the
 * resend countdown's seconds left in arg1, message 300 the auth code's remaining seconds; other
 * codes are ignored.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class EbankCountdownHandler extends Handler {
    final EbankImportFragment fragment;

    EbankCountdownHandler(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 60:
                int secondCount = msg.arg1;
                // Example: arg1 42 shows "42S"; 0 or less hides the countdown, restores the "重新获取"
                // link and hides the tip.
                if (secondCount > 0) {
                    fragment.countDownText.setText(secondCount + "S");
                } else {
                    fragment.countDownText.setVisibility(View.GONE);
                    fragment.requestAuthCodeText.setVisibility(View.VISIBLE);
                    fragment.requestAuthCodeText.setText("重新获取");
                    fragment.sendCodeTipView.setVisibility(View.INVISIBLE);
                }
                break;
            case 300:
                int secondsLeft = msg.arg1;
                fragment.authCodeOverdue.setText("" + secondsLeft);
                break;
        }
    }
}
