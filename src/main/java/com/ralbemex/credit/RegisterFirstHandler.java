/*
 * Applies results for the first registration screen on the handler's thread, and every message
 * first closes the progress dialog. what 9001 calls onRegisterSuccess. what 9002 shows msg.obj as
 * error text and then switches the screen to its error state. Any other code only closes the
 * dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RegisterFirstHandler extends Handler {
    final CreditInfoRegisterFirstActivity activity;

    RegisterFirstHandler(CreditInfoRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 9001:
                activity.onRegisterSuccess();
                break;
            case 9002:
                // 显示错误信息
                String errorText = (String) msg.obj;
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setText(errorText);
                activity.showErrorState();
                break;
            default:
                break;
        }
    }
}
