/*
 * Click handler that only closes ProfileActivity's pickDialog, leaving the profile as it was.
 */
package com.ralbemex.credit;

import android.view.View;

class ProfileCloseClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileCloseClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickDialog.dismiss();
    }
}
