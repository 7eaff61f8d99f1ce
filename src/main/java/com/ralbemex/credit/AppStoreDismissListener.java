/*
 * Closes the activity's popupWindow on any tap of the view this listener is set on.
 */
package com.ralbemex.credit;

import android.view.View;

class AppStoreDismissListener implements View.OnClickListener {
    private final AppStoreBankActivity activity;

    AppStoreDismissListener(AppStoreBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
