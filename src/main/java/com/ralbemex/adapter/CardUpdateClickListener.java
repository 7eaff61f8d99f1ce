package com.ralbemex.adapter;

import android.view.View;

/**
 * Forwards a tap on a card's update area to the owner's CardActionListener, passing the row
 * position captured when the row was bound.
 */
class CardUpdateClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final int position;
    CardUpdateClickListener(CardListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        owner.actionListener.onUpdateClicked(position);
    }
}
