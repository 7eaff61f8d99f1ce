/*
 * Closes the activity's bank popup when the attached view is clicked. bankPopup must already be
 * non-null.
 */
package com.ralbemex.credit;

import android.view.View;

class OpenCardListCloseClickListener implements View.OnClickListener {

    final OpenCardListActivity activity;

    OpenCardListCloseClickListener(OpenCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bankPopup.dismiss();
    }
}
