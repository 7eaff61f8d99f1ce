/*
 * Dialog button handler that closes the dialog and then finishes CreditInfoAuthenticationActivity,
 * behaving the same as DismissAndFinishListener.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DismissAndFinishAltListener implements DialogInterface.OnClickListener {
    final CreditInfoAuthenticationActivity activity;

    DismissAndFinishAltListener(CreditInfoAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
