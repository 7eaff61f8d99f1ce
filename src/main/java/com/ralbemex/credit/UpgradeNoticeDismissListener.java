/*
 * Dialog button handler built with a MainActivity. Whichever button id arrives, a click only
 * dismisses the dialog and starts nothing else.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class UpgradeNoticeDismissListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    UpgradeNoticeDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Closes the dialog and takes no other action.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
