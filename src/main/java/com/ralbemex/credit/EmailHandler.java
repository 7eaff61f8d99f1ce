/*
 * Handles messages from EmailImportCallback and EmailResultCallback on the fragment's handler
 * thread. It first closes any progress dialog, then shows an error, refreshes the captcha, moves
 * to the next step, updates a what-60 countdown, or opens the importing screen with the parsed
 * task id.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class EmailHandler extends Handler {

    final EmailImportFragment  fragment;

    EmailHandler(EmailImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The dialog is dismissed for every message, countdown ticks included.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        // what 405 from EmailResultCallback matches no case, so it only closes the progress
        // dialog.
        switch (msg.what) {
            case 1048576:
                fragment.showAlertDialog(String.valueOf(msg.obj));
                break;
            // A failed login shows the text, then requests a new captcha and clears the typed
            // code.
            case 1048604:
                fragment.showAlertDialog(String.valueOf(msg.obj));
                fragment.requestAuthCode();
                fragment.authCodeInput.setText("");
                break;
            case 1048603:
                // Integer.parseInt throws NumberFormatException if the desc is not a plain
                // integer, for example "12a".
                fragment.taskId = Integer.parseInt(String.valueOf(msg.obj));
                fragment.startImportingActivity();
                break;
            case 60:
                int second = msg.arg1;
                if (second >= 0) {
                    fragment.authCodeOverdue.setText(second + "");
                }
                break;
            // Code "2" from EmailResultCallback hides the login view, shows the next-step view and
            // starts with an empty code and a fresh captcha.
            case 1048605:
                fragment.loginView.setVisibility(View.GONE);
                fragment.importingNextStep.setVisibility(View.VISIBLE);
                fragment.authCodeInput.setText("");
                fragment.requestAuthCode();
                break;
            case 1048581:
                fragment.taskId = Integer.parseInt(String.valueOf(msg.obj));
                fragment.startImportingActivity();
                break;
        }
    }

}
