package com.ralbemex.credit;

import android.view.View;

class CardRefreshDismissListener implements View.OnClickListener {
    private final FragmentCard card;

    CardRefreshDismissListener(FragmentCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Same reset as the other dismiss listeners, but clears both image-code flags, not just
        // inVerifyStep.
        card.cards.get(card.selectedIndex).setUpdateState(-1);
        card.cardListAdapter.notifyDataSetChanged();
        card.imageCodeDialog.dismiss();
        card.inVerifyStep = false;
        card.needAuthCode = false;
    }
}
