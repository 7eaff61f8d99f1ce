/*
 * Cancels the update of the card at selectedIndex by setting its update state back to -1,
 * redrawing the list and closing the auth dialog.
 */
package com.ralbemex.credit;

import android.view.View;

class CardConfirmDismissListener implements View.OnClickListener {
    private final FragmentCard cardFragment;

    CardConfirmDismissListener(FragmentCard cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onClick(View v) {
        // selectedIndex must be a valid index into cards, or get throws.
        cardFragment.cards.get(cardFragment.selectedIndex).setUpdateState(-1);
        cardFragment.cardListAdapter.notifyDataSetChanged();
        cardFragment.authDialog.dismiss();
    }
}
