/*
 * Closes the area picker screen when clicked, without setting any result here.
 */
package com.ralbemex.credit;

import android.view.View;

class AreaBackClickListener implements View.OnClickListener {
    final AreaOrDotAddressActivity activity;

    AreaBackClickListener(AreaOrDotAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
