/*
 * Cancel button handler: reports RESULT_CANCELED to the caller and closes the crop activity, with
 * no save step on this path.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.view.View;

class CropCancelClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropCancelClickListener(final CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
