/*
 * Finishes the login screen when the login-success broadcast arrives and continues to the page it
 * was asked to open. Other actions are ignored.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbemex.data.UserInfoData;

import de.greenrobot.event.EventBus;

/**
 * 登录成功，跳转到下一个界面
 */
class LoginSuccessReceiver extends BroadcastReceiver {
    final LoginActivity loginActivity;

    LoginSuccessReceiver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ralbemex.action_login_success".equals(action)) {
            loginActivity.finish();
            // Request code 80 also posts a new, empty UserInfoData on the default EventBus, so
            // subscribers to that type are notified.
            if (loginActivity.loginRequestCode == 80) {
                UserInfoData updateInfo = new UserInfoData();
                EventBus.getDefault().post(updateInfo);
            }
            // nextPage holds a fully qualified class name; an unknown name is only logged, and no
            // screen opens. The activity's own launchIntent is reused with a new target class, so
            // its extras go along to the next screen.
            if (!TextUtils.isEmpty(loginActivity.nextPage)) {
                Class nextClazz = null;
                try {
                    nextClazz = Class.forName(loginActivity.nextPage);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (nextClazz != null) {
                    loginActivity.launchIntent.setClass(loginActivity, nextClazz);
                    loginActivity.startActivity(loginActivity.launchIntent);
                }
            }
        }
    }
}
