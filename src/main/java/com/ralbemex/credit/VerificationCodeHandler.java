/*
 * Handles the outcomes of the verification screen's requests, and every message first dismisses a
 * showing progress dialog. 0 starts the resend countdown, while 1, 101 and 1048589 show their
 * text. 1048576 shows the request_exception string. 100 completes registration, and 1048581 sends
 * the user to LoginActivity.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

class VerificationCodeHandler extends Handler {

	final VerificationCodeActivity activity;

	VerificationCodeHandler(VerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

		switch (msg.what) {
			case 1:
                activity.showMessage((String) msg.obj);
				break;
			case 0:
				activity.startCountdown();
				break;
			case 101:
                activity.showMessage((String) msg.obj);
				break;
			case 1048576:
                activity.showMessage(R.string.request_exception);
				break;
			case 100:
                // After registration, this broadcasts login success limited to this app's package,
                // plus a card-list refresh. It then requests bank info with this handler, clears
                // the WeChat login flag and closes the screen.
                AVAnalytics.onEvent(activity, "注册成功");
                final Intent loginIntent = new Intent("com.ralbemex.action_login_success");
                loginIntent.setPackage(activity.getPackageName());
                activity.sendBroadcast(loginIntent);
                activity.sendBroadcast(new Intent(
                        "com.ralbemex.action.BCAST_REFRESHCARDLIST"));

				Utility.requestBankInfo(activity,this);
				AppConfig.getInstance(activity).setWechatLogin(false);

                activity.finish();
				break;
			case 1048581: // go to login with the entered phone number
                AppConfig.getInstance(activity).clearAtlLogin();
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                intent.putExtra("phone",activity.phoneNumber);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a LoginActivity already on the back stack and
                // clears the activities above it. The stored login is cleared first, and the
                // entered phone number is passed as phone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
				break;
            case 1048589:
                activity.showMessage((String) msg.obj);
                break;
		}
	}
}
