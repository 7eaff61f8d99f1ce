package com.ralbemex.credit;

import android.widget.PopupWindow;

class AppStoreDismissListener2 implements PopupWindow.OnDismissListener {
    final AppStoreBankActivity appStoreBankActivity;

    AppStoreDismissListener2(AppStoreBankActivity appStoreBankActivity) {
        this.appStoreBankActivity = appStoreBankActivity;
    }

    /**
     * Restores the bank label styling however the popup was closed.
     */
    @Override
    public void onDismiss() {
        appStoreBankActivity.updateBankLabelStyle();
    }
}
