/*
 * Click handler for the photo option: closes pickDialog first, then calls takePhoto on
 * ProfileActivity.
 */
package com.ralbemex.credit;

import android.view.View;

class ProfileTakePhotoClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileTakePhotoClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickDialog.dismiss();
        activity.takePhoto();
    }
}
