/*
 * Dialog button handler that reads the service phone number from the usercenter_service_phone
 * string resource and passes it to Utility.dialPhone with the given context, then closes the
 * dialog.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.DialogInterface;

import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

class SettingServicePhoneListener implements DialogInterface.OnClickListener{

    final SettingActivity activity;
    final Context context;

    SettingServicePhoneListener(SettingActivity activity, Context context){
        this.activity =activity;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The number is looked up on each click, so it follows the resources of the context's
        // current configuration.
        Utility.dialPhone(
                context,
                context.getResources().getString(
                        R.string.usercenter_service_phone));
        dialog.dismiss();
    }
}
