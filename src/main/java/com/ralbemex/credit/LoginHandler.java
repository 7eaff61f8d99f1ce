/*
 * Handles login results on the login screen. Every message first dismisses a showing loading
 * dialog. Code 100 announces success and refreshes data, 101 toasts the server's text, and 1048576
 * toasts a request-error string.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

class LoginHandler extends Handler{
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 如果进度条正在显示，取消
		if(null!=activity.loadingDialog && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 100:
			activity.showToast( "登录成功");
			Intent intent = new Intent("com.ralbemex.action_login_success");
			// Setting the package limits the login-success broadcast to receivers in this app.
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
			
			// Passes this handler to the bank-info request.
			Utility.requestBankInfo(activity, this);
			activity.sendBroadcast(new Intent("com.ralbemex.action.BCAST_REFRESHCARDLIST"));
			// Marks that this login was not a WeChat login.
			AppConfig.getInstance(activity).setWechatLogin(false);
			break;
		case 101:
			// msg.obj is expected to be the message text as a String.
			activity.showToast((String) msg.obj);
			break;
		case 1048576:
			activity.showToastRes(R.string.request_exception);
			break;
		default:
			break;
		}
	};
	
}
