package com.ralbemex.credit;

import android.view.View;

class CardConfirmDismissListener implements View.OnClickListener {
    private final FragmentCard card;

    CardConfirmDismissListener(FragmentCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Resets the selected card's update state to -1 and redraws before closing the dialog.
        card.cards.get(card.selectedIndex).setUpdateState(-1);
        card.cardListAdapter.notifyDataSetChanged();
        card.authDialog.dismiss();
    }
}
