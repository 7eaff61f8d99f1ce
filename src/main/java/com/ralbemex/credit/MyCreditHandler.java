/*
 * Closes the credit screen with RESULT_OK once a result message arrives, whichever of 1048576,
 * 1048581 or 1048589 it is. Other codes only hide the progress dialog.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class MyCreditHandler extends Handler {
    final MyCreditActivity myCreditActivity;

    MyCreditHandler(MyCreditActivity myCreditActivity) {
        this.myCreditActivity = myCreditActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed only while it is showing, so a dialog that was already closed or
        // never shown is left alone.
        if (myCreditActivity.progressDialog != null) {
            if (myCreditActivity.progressDialog.isShowing()) {
                myCreditActivity.progressDialog.dismiss();
            }
        }
        switch (msg.what) {
            case 1048576:
                myCreditActivity.setResult(Activity.RESULT_OK);
                myCreditActivity.finish();
                break;
            case 1048581:
                myCreditActivity.setResult(Activity.RESULT_OK);
                myCreditActivity.finish();
                break;
            case 1048589:
                myCreditActivity.setResult(Activity.RESULT_OK);
                myCreditActivity.finish();
                break;
        }
    }
}
