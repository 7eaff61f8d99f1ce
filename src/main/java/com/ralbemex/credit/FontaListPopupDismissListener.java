/*
 * Whenever the filter popup closes, by any means, calls updateBankButton on the list activity.
 */
package com.ralbemex.credit;

import android.widget.PopupWindow;

class FontaListPopupDismissListener implements PopupWindow.OnDismissListener {
    final FontaListActivity listActivity;

    FontaListPopupDismissListener(FontaListActivity listactivity) {
        listActivity = listactivity;
    }

    @Override
    public void onDismiss() {
        listActivity.updateBankButton();
    }
}
