/*
 * Dialog button handler that closes its dialog for any button index, and keeps the settings
 * activity it was built with.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener{

    final SettingActivity activity;

    SettingDismissListener(SettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
