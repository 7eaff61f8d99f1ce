/*
 * Closes PhoneNumberActivity once a broadcast reports a successful login; broadcasts with any
 * other action are ignored.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneNumberLoginReceiver extends BroadcastReceiver {
    final PhoneNumberActivity activity;

    PhoneNumberLoginReceiver(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant comes first, so an intent with no action simply fails the match.
        if ("com.ralbemex.action_login_success".equals(action)) {
            activity.finish();
        }
    }
}
