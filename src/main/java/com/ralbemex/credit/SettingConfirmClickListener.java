/*
 * Confirm handler for a settings dialog: it closes the dialog, then opens the URL given at
 * construction in a browser through Utility, using the settings activity as the context.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.util.Utility;

class SettingConfirmClickListener implements DialogInterface.OnClickListener{

    final SettingActivity activity;
    final String url;

    SettingConfirmClickListener(SettingActivity activity, String url){
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Utility.openUrlInBrowser(activity, url);
    }
}
