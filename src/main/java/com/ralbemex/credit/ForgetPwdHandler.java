/*
 * Applies messages to CreditInfoForgetPwdActivity on the handler's thread, and every message first
 * closes the progress dialog if one exists. what 1048576 shows msg.obj as error text and refreshes
 * the submit button. what 1048581 hands the whole message to openResetPage.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ForgetPwdHandler extends Handler {
    final CreditInfoForgetPwdActivity activity;

    ForgetPwdHandler(CreditInfoForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                // 显示错误信息
                String errorText = (String) msg.obj;
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setText(errorText);
                activity.updateSubmitButton();
                break;
            case 1048581:
                activity.openResetPage(msg);
                break;
            default:
                break;
        }
    }
}
