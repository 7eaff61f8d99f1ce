/*
 * Opens the add-card screen through FragmentCard.openAddCardActivity whenever the attached view is
 * clicked.
 */
package com.ralbemex.credit;

import android.view.View;

class CardClickListener implements View.OnClickListener {
    final FragmentCard cardFragment;

    CardClickListener(FragmentCard _cardFragment) {
        this.cardFragment = _cardFragment;
    }

    @Override
    public void onClick(View v) {
        cardFragment.openAddCardActivity();
    }
}
