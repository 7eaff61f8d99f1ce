/*
 * When the popup window is dismissed, asks AppStoreBankActivity to restyle its bank label through
 * updateBankLabelStyle.
 */
package com.ralbemex.credit;

import android.widget.PopupWindow;

class AppStorePopupDismissListener implements PopupWindow.OnDismissListener {
    final AppStoreBankActivity appStoreBankActivity;

    AppStorePopupDismissListener(AppStoreBankActivity appStoreBankActivity) {
        this.appStoreBankActivity = appStoreBankActivity;
    }

    @Override
    public void onDismiss() {
        appStoreBankActivity.updateBankLabelStyle();
    }
}
