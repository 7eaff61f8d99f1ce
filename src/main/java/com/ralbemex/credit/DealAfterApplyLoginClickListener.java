/*
 * Sends the user from a dialog to CreditInfoLoginActivity. The dialog is dismissed first, then the
 * activity starts with the extra "requestCode" set to 300, passed as a plain extra through
 * startActivity rather than as a result request code.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;
import android.content.Intent;

class DealAfterApplyLoginClickListener implements DialogInterface.OnClickListener {
    final FragmentCIDealAfterApply dealAfterApplyFragment;

    DealAfterApplyLoginClickListener(FragmentCIDealAfterApply dealAfterApplyFragment) {
        this.dealAfterApplyFragment =dealAfterApplyFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent();
        loginIntent.setClass(dealAfterApplyFragment.getActivity(), CreditInfoLoginActivity.class);
        loginIntent.putExtra("requestCode", 300);
        dialog.dismiss();
        dealAfterApplyFragment.startActivity(loginIntent);
    }
}
