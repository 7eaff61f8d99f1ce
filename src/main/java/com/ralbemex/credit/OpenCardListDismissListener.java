/*
 * When the popup window is dismissed, asks the activity to restyle its bank text through
 * updateBankTextStyle.
 */
package com.ralbemex.credit;

import android.widget.PopupWindow;

class OpenCardListDismissListener implements PopupWindow.OnDismissListener {

    final OpenCardListActivity activity;

    OpenCardListDismissListener(OpenCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.updateBankTextStyle();
    }
}
