/*
 * Shows the outcome of checking an auth code. Every message first closes the progress dialog.
 * Success (9001) hides the tip and moves on to the report. Failure (9002) shows its error text in
 * the tip.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CreditInfoAuthCodeHandler extends Handler {

    final CreditInfoAuthCodeActivity activity;

    CreditInfoAuthCodeHandler(CreditInfoAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 9001: {
                // INVISIBLE keeps the tip's layout space, so the screen does not shift when an
                // error appears or clears.
                activity.checkTip.setVisibility(View.INVISIBLE);
                activity.goToReport();
                break;
            }
            case 9002: {
                String error = (String) msg.obj;
                activity.checkTip.setVisibility(View.VISIBLE);
                activity.checkTip.setText(error);
                break;
            }
        }
    }
}
