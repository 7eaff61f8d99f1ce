/*
 * Dialog button listener that dials the service phone number from the app's string resources
 * through Utility.dialPhone, using the given context, and then closes the dialog.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.DialogInterface;

import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

class ServicePhoneClickListener implements DialogInterface.OnClickListener {
    final ApplyDataFeedBackActivity activity;
    final Context context;

    ServicePhoneClickListener(ApplyDataFeedBackActivity owner, Context context) {
        this.activity = owner;
        this.context = context;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Utility.dialPhone(this.context, this.context.getResources().getString(R.string.usercenter_service_phone));
        dialogInterface.dismiss();
    }
}
