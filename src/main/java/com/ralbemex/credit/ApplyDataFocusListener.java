/*
 * Calls the activity's convertNameToPinyin each time the watched view loses focus. Gaining focus
 * does nothing.
 */
package com.ralbemex.credit;

import android.view.View;

class ApplyDataFocusListener implements View.OnFocusChangeListener {
    final ApplyDataBaseActivity activity;

    ApplyDataFocusListener(ApplyDataBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.convertNameToPinyin();
        }
    }
}
