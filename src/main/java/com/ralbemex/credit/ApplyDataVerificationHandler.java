/*
 * Turns the results of the verification-commit screen's network calls into UI steps on the main
 * thread, after dismissing any progress dialog. Some codes only set the submitting flag or show a
 * toast. Others reset the get-code button, close the auth dialog or reload the captcha image.
 * Three outcome codes split a semicolon-separated text into a list, open ApplyDataFeedBackActivity
 * with an info marker and that list as desc, then finish the page. VerificationCommitCallback
 * posts the success, captcha-required, error and failure codes handled here.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

import java.util.ArrayList;
import java.util.List;

class ApplyDataVerificationHandler extends Handler {
    final ApplyDataVerificationCommitActivity activity;

    ApplyDataVerificationHandler(ApplyDataVerificationCommitActivity owner) {
        this.activity = owner;
    }

    public void handleMessage(Message message) {
        String[] array;
        List<String> list;
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        switch (message.what) {
            case 1048589:
                // Error reply from the commit. The code button is reset and the auth dialog closed
                // before the server's desc text is shown in a dialog.
                this.activity.resetGetCodeButton();
                if (this.activity.authDialog != null) {
                    this.activity.authDialog.dismiss();
                }
                this.activity.showMessageDialog(message.obj.toString());
                break;
            case 1048615:
                // Posted when VerificationCommitCallback sees code "1"; the raw reply it attaches
                // as obj is not read here.
                this.activity.submitting = true;
                return;
            case 1048616:
                // On request failure the button becomes clickable again. The toast tells a timeout
                // apart from no connection by checking the network when the message is handled,
                // not when the failure happened.
                this.activity.getCodeButton.setClickable(true);
                if (Utility.isNetworkAvailable(this.activity)) {
                    this.activity.showToast(this.activity.getResources().getString(R.string.access_time_out));
                } else {
                    this.activity.showToast(this.activity.getResources().getString(R.string.network_not_connected));
                }
                this.activity.resetGetCodeButton();
                return;
            case 1048617:
                // The toast text reports that the verification code succeeded.
                this.activity.showToast("验证码成功");
                if (this.activity.authDialog != null) {
                    this.activity.authDialog.dismiss();
                }
                this.activity.submitting = true;
                return;
            case 1048618:
                this.activity.showToast(message.obj.toString());
                // After a rejected entry the captcha image is fetched again, so a fresh one is
                // shown.
                this.activity.loadAuthImage();
                break;
            case 1048619:
                Intent stateIntent = new Intent();
                stateIntent.setClass(this.activity, ApplyDataFeedBackActivity.class);
                stateIntent.putExtra("info", ApplyDataFeedBackActivity.successInfo);
                // Each ';'-separated part becomes one desc line. For "a;b" the list is [a, b], and
                // an empty obj gives a one-element list holding an empty string.
                String[] state = message.obj.toString().split(";");
                List<String> stateList = new ArrayList<>();
                for (String s : state) {
                    stateList.add(s);
                }
                stateIntent.putStringArrayListExtra("desc", (ArrayList) stateList);
                this.activity.startActivity(stateIntent);
                this.activity.finishPage();
                return;
            case 1048620:
                array = message.obj.toString().split(";");
                list = new ArrayList<>();
                for (String s : array) {
                    list.add(s);
                }
                Intent intent = new Intent();
                intent.setClass(this.activity, ApplyDataFeedBackActivity.class);
                intent.putExtra("info", ApplyDataFeedBackActivity.failInfo);
                intent.putStringArrayListExtra("desc", (ArrayList) list);
                // Logs the raw failure text before leaving the page.
                Log.i("失败desc", message.obj.toString());
                this.activity.startActivity(intent);
                this.activity.finishPage();
                return;
            case 1048621:
                this.activity.showToast(message.obj.toString());
                return;
            case 1048622:
                // Posted when the commit reply's code is "-1". This opens the auth code dialog
                // instead of leaving the page.
                this.activity.showAuthCodeDialog();
                return;
            case 1048623:
                if (this.activity.authDialog != null) {
                    this.activity.authDialog.dismiss();
                }
                this.activity.showMessageDialog(message.obj.toString());
                return;
            case 1048625:
                array = message.obj.toString().split(";");
                list = new ArrayList<>();
                for (String s : array) {
                    list.add(s);
                }
                Intent underlineIntent = new Intent();
                underlineIntent.setClass(this.activity, ApplyDataFeedBackActivity.class);
                // Unlike the success and fail cases, this passes a literal marker plus the bankId,
                // so the feedback page receives the bank of this application.
                underlineIntent.putExtra("info", "underline");
                underlineIntent.putExtra("bankid", this.activity.bankId);
                underlineIntent.putStringArrayListExtra("desc", (ArrayList) list);
                Log.i("失败desc", message.obj.toString());
                this.activity.startActivity(underlineIntent);
                this.activity.finishPage();
                return;
            default:
                return;
        }
    }
}
