/*
 * Reacts to the nickname-change request. Every message first closes the progress dialog. A failure
 * shows "请求异常" (request error), 1048589 shows the server's text as sent, and success stores the
 * new nickname and closes the screen with RESULT_OK.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

class ChangeNickNameHandler extends Handler {

    final ChangeNickNameActivity activity;

    ChangeNickNameHandler(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                activity.showMessage("请求异常");
                break;
            case 1048581:
                activity.showMessage("设置成功");
                // The stored name comes from activity.pendingNickName, so that field must hold the
                // submitted value before the reply arrives. finish() runs only after the name is
                // saved.
                AppConfig.getInstance(activity).setNickName(activity.pendingNickName);
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
                break;
            case 1048589:
                activity.showMessage((String) msg.obj);
                break;
        }
    }
}
