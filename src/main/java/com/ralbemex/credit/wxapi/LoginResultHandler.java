/*
 * Turns login results into outcomes on the WeChat entry page. It always hides the progress dialog
 * first. On success it announces the login by broadcast, sets the WeChat login flag and closes the
 * page. On failure it shows a toast and closes the page.
 */
package com.ralbemex.credit.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

class LoginResultHandler extends Handler {
    final WXEntryActivity activity;

    LoginResultHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        // Values -1 and 1 share the success path and 1002 is the failure path. Any other value
        // only dismisses the dialog and leaves the activity open.
        switch (msg.what) {
            case -1:
            case 1: {
                activity.showToast("登录成功");

                Intent loginIntent = new Intent("com.ralbemex.action_login_success");
                // Setting the package limits the broadcast to receivers inside this app.
                loginIntent.setPackage(activity.getPackageName());
                activity.sendBroadcast(loginIntent);

                Utility.requestBankInfo(activity, this);
                // 发送刷新通知
                activity.sendBroadcast(new Intent("com.ralbemex.action.BCAST_REFRESHCARDLIST"));

                //标记微信登陆
                AppConfig.getInstance(activity).setWechatLogin(true);
                activity.finish();
                break;
            }
            case 1002: {
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            }
        }
    }
}
