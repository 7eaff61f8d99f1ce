/*
 * Click handler that closes FeedBackActivity's picture-source dialog and then starts taking a
 * picture through the activity.
 */
package com.ralbemex.credit;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {

    final FeedBackActivity  activity;

    FeedbackSendClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickDialog.dismiss();
        activity.takePicture();
    }

}
