/*
 * Handles replies to a password change. The progress dialog is closed for every message. A failure
 * shows "请求失败" (request failed), 1048589 shows the server's text, and success shows "修改成功,请重新登录"
 * (changed, please log in again) and sends the user to login.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

class ChangePasswordHandler extends Handler {

    final ChangePasswordActivity activity;

    ChangePasswordHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                activity.showMessage("请求失败");
                break;
            case 1048581:
                activity.showMessage("修改成功,请重新登录");
                // The AppConfig login state is cleared with clearAtlLogin before LoginActivity
                // starts. finish() then removes this screen, so Back does not return to it.
                AppConfig.getInstance(activity).clearAtlLogin();
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1048589:
                activity.showMessage((String) msg.obj);
                break;
        }
    }
}
