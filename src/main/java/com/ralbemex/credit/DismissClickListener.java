/*
 * Click handler that only closes FeedBackActivity's picture-source dialog, without starting a
 * gallery pick or a photo.
 */
package com.ralbemex.credit;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FeedBackActivity  activity;

    DismissClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickDialog.dismiss();
    }

}
