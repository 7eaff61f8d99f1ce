/*
 * Closes the dialog whose button was pressed and does nothing else; which button it was is
 * ignored.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DealAfterApplyDismissListener implements DialogInterface.OnClickListener {
    final FragmentCIDealAfterApply dealAfterApplyFragment;

    DealAfterApplyDismissListener(FragmentCIDealAfterApply dealAfterApplyFragment) {
        this.dealAfterApplyFragment =dealAfterApplyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
