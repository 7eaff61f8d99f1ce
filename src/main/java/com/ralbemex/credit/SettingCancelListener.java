/*
 * Dialog button handler that closes its dialog for whichever button index arrives, holding a
 * reference to the settings activity.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener{

    final SettingActivity activity;

    SettingCancelListener(SettingActivity activity){
        this.activity= activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
