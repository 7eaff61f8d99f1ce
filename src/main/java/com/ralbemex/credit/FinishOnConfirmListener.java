/*
 * Dialog button handler that dismisses the dialog first and then finishes ApplyDataBaseActivity,
 * with no save step.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    final ApplyDataBaseActivity activity;

    FinishOnConfirmListener(ApplyDataBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
