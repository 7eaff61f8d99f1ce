/*
 * Dismisses the activity's popupWindow when the view is clicked; the field must already be set.
 */
package com.ralbemex.credit;

import android.view.View;

class OtherCardCloseClickListener implements View.OnClickListener {

    final OtherCardActivity activity;

    OtherCardCloseClickListener(OtherCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
