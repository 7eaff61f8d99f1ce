/*
 * Dialog button handler that dials the service phone number read from the given context's
 * resources, then dismisses the dialog.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

class CallServiceClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;
    final Context context;

    CallServiceClickListener(WebActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Utility.dialPhone(
                context,
                context.getResources().getString(
                        R.string.usercenter_service_phone));
        dialog.dismiss();
    }

}
