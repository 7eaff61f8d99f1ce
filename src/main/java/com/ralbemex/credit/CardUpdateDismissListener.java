package com.ralbemex.credit;

import android.view.View;

class CardUpdateDismissListener implements View.OnClickListener {
    private final FragmentCard card;

    CardUpdateDismissListener(FragmentCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Resets the selected card's update state to -1, redraws, closes the dialog and leaves
        // image-code mode.
        card.cards.get(card.selectedIndex).setUpdateState(-1);
        card.cardListAdapter.notifyDataSetChanged();
        card.smsCodeDialog.dismiss();
        card.inVerifyStep = false;
    }
}
