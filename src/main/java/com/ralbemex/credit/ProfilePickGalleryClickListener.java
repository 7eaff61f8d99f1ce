/*
 * Gallery button of the profile photo picker: it closes the pick dialog and then starts picking
 * from the gallery.
 */
package com.ralbemex.credit;

import android.view.View;

class ProfilePickGalleryClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfilePickGalleryClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickDialog.dismiss();
        activity.pickFromGallery();
    }
}
