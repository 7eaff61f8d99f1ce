/*
 * When run, starts CreditInfoLoginActivity from the second registration screen; it does not finish
 * that screen itself.
 */
package com.ralbemex.credit;

import android.content.Intent;

class RegisterToLoginRunnable implements Runnable {
    final CreditInfoRegisterSecondActivity activity;

    RegisterToLoginRunnable(CreditInfoRegisterSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, CreditInfoLoginActivity.class);
        activity.startActivity(intent);
    }
}
