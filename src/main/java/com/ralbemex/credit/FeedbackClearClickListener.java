/*
 * Click handler that closes FeedBackActivity's picture-source dialog and then starts picking an
 * image from the gallery.
 */
package com.ralbemex.credit;

import android.view.View;

class FeedbackClearClickListener implements View.OnClickListener {

    final FeedBackActivity  activity;

    FeedbackClearClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickDialog.dismiss();
        activity.pickFromGallery();
    }

}
