package com.ralbemex.credit;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huishuakapa6.credit.R;

/**
 * Started on its own thread each time a captcha image is requested. It waits until the captcha
 * dialog is on screen, then brings up the soft keyboard for the captcha input on the main thread.
 */
class AuthImageRunnable implements Runnable {

    final ApplyDataVerificationCommitActivity activity;

    AuthImageRunnable(ApplyDataVerificationCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Give the dialog time to be shown and laid out, then continue on the main thread.
            SystemClock.sleep(300);
            activity.uiHandler.post(this);
            return;
        }
        if (activity.authDialog == null || !activity.authDialog.isShowing()) {
            return;
        }
        View input = activity.authDialog.findViewById(R.id.auth_code);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
