/*
 * Cancels the SMS-code step for the selected card by resetting its update state to -1, redrawing
 * the list, closing the SMS dialog and leaving the verify step.
 */
package com.ralbemex.credit;

import android.view.View;

class CardUpdateDismissListener implements View.OnClickListener {
    private final FragmentCard cardFragment;

    CardUpdateDismissListener(FragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onClick(View v) {
        cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(-1);
        cardFragment.cardListAdapter.notifyDataSetChanged();
        cardFragment.smsCodeDialog.dismiss();
        cardFragment.inVerifyStep = false;
    }
}
