/*
 * Dialog button listener for ProfileActivity that closes the dialog it was pressed in and does
 * nothing else.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ProfileDismissOnlyListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    ProfileDismissOnlyListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
