package com.ralbemex.credit;

import android.view.View;

class CardRefreshDismissListener implements View.OnClickListener {
    private final FragmentCard cardFragment;

    CardRefreshDismissListener(FragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onClick(View v) {
        // Same reset as the other dismiss listeners, but clears both image-code flags, not just
        // inVerifyStep.
        cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(-1);
        cardFragment.cardListAdapter.notifyDataSetChanged();
        cardFragment.imageCodeDialog.dismiss();
        cardFragment.inVerifyStep = false;
        cardFragment.needAuthCode = false;
    }
}
