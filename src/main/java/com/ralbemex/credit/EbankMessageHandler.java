/*
 * Dispatches bank login results to the fragment's UI; its codes match those sent by
 * EbankVerifyCallback and EbankPhoneCallback. Every message first dismisses any progress dialog,
 * then the code picks the next state: opening the import page with a task id, moving to phone-code
 * entry, showing an image auth code, showing errors, starting the resend countdown, or filling the
 * bank grid. Unknown codes only dismiss the dialog.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.util.Utility;

import java.util.List;

class EbankMessageHandler extends Handler {
    final EbankImportFragment fragment;

    EbankMessageHandler(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        switch (msg.what) {

            // From EbankVerifyCallback, msg.obj is the response's desc text; numeric text becomes
            // the task id, anything else shows a failure toast.
            case 1048599: {
                String id = String.valueOf(msg.obj);
                if (Utility.isNumeric(id)) {
                    fragment.taskId = Integer.parseInt(id);
                    fragment.openImportingPage();
                    break;
                }
                fragment.showToast("获取任务失败，请稍后再试");
                break;
            }
            // Verify code "2": the next-step view replaces the login form and a phone code is
            // requested.
            case 1048598:
                fragment.importingNextStepView.setVisibility(View.VISIBLE);
                fragment.loginContainer.setVisibility(View.GONE);
                fragment.requestPhoneCode();
                break;
            case 1048624:
                // Verify code "3": shows the auth-code area and loads a fresh image.
                fragment.authCodeLayout.setVisibility(View.VISIBLE);
                fragment.fetchAuthCodeImage();
                break;
            case 1048600://验证失败
                fragment.showMessageDialog(String.valueOf(msg.obj));
                fragment.clearAuthCodeIfHidden();
                // Refreshes the auth-code image only while that area is visible.
                if (fragment.authCodeLayout.getVisibility() == View.VISIBLE) {
                    fragment.fetchAuthCodeImage();
                }
                break;
            case 1048602://错误信息展示
                fragment.showMessageDialog(String.valueOf(msg.obj));
                // Resets the resend controls to their end-of-countdown state, matching
                // EbankCountdownHandler's zero case.
                fragment.countDownText.setVisibility(View.GONE);
                fragment.requestAuthCodeText.setVisibility(View.VISIBLE);
                fragment.requestAuthCodeText.setText("重新获取");
                fragment.sendCodeTipView.setVisibility(View.INVISIBLE);
                break;
            case 1048576://错误信息展示
                fragment.showNetErrorIfOffline();
                String message = (String) msg.obj;
                // Only non-empty text is toasted; null or empty text leaves just the offline
                // check.
                if (!TextUtils.isEmpty(message)) {
                    fragment.showToast(message);
                }
                fragment.clearAuthCodeIfHidden();
                break;
            case 1048601:
                fragment.countDownText.setVisibility(View.VISIBLE);
                fragment.requestAuthCodeText.setVisibility(View.GONE);
                // msg.obj must be non-null because toString is called on it; EbankPhoneCallback
                // sends an empty string when no phone element was found.
                fragment.phoneNumText.setText(msg.obj.toString());
                fragment.sendCodeTipView.setVisibility(View.VISIBLE);
                fragment.startCountDown();
                break;
            // Handled exactly like 1048599.
            case 1048603: {
                String id = String.valueOf(msg.obj);
                if (Utility.isNumeric(id)) {
                    fragment.taskId = Integer.parseInt(id);
                    fragment.openImportingPage();
                    break;
                }
                fragment.showToast("获取任务失败，请稍后再试");
                break;
            }
            case 1048604:
                fragment.showMessageDialog(String.valueOf(msg.obj));
                fragment.countDownText.setVisibility(View.GONE);
                fragment.requestAuthCodeText.setVisibility(View.VISIBLE);
                fragment.requestAuthCodeText.setText("重新获取");
                fragment.sendCodeTipView.setVisibility(View.INVISIBLE);
                break;
            case 1048581:
                // The object must be a List; it replaces the fragment's bank list before the grid
                // is shown.
                fragment.bankList = (List) msg.obj;
                fragment.showBankGrid();
                break;
        }
    }
}
