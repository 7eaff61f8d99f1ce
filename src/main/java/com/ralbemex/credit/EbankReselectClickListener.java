/*
 * Reopens the bank grid for a new choice, but only while animationEnabled is true: it sets the
 * overshoot flag that EbankAnimationListener reads, shows and raises the grid, rebinds the adapter
 * and hides the header logo.
 */
package com.ralbemex.credit;

import android.view.View;

/**
 * 重新选择银行监听器
 */
class EbankReselectClickListener implements View.OnClickListener {

    final EbankImportFragment fragment;

    EbankReselectClickListener(EbankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.animationEnabled) {
            fragment.overshootAnimation = true;
            fragment.ebankImportLayout.setVisibility(View.VISIBLE);
            fragment.frameLayout.bringChildToFront(fragment.ebankImportLayout);
            fragment.bankGridAdapter.notifyDataSetChanged();
            fragment.animationEnabled = false;
            fragment.selectBankLogo.setVisibility(View.GONE);
        }
    }
}
