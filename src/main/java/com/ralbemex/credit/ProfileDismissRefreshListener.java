/*
 * Dialog button listener that closes the dialog and then calls ProfileActivity.uploadAvatar, so
 * the upload starts after the dialog is gone.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ProfileDismissRefreshListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    ProfileDismissRefreshListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.uploadAvatar();
    }
}
