package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.CardData;

/**
 * On a tap, loads the card's amount due, id and repaid flag into the owner's shared repayment
 * popup, then toggles it.
 */
class CardRepayClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final CardData data;
    final boolean hasRepaid;
    CardRepayClickListener(CardListAdapter owner, CardData data, boolean hasRepaid) {
        this.owner = owner;
        this.data = data;
        this.hasRepaid = hasRepaid;
    }

    @Override
    public void onClick(View v) {
        // setData runs before toggle so the popup shows this card's values.
        owner.repayDialog.setData(data.getNeedPay(), data.getId(), hasRepaid);
        owner.repayDialog.toggle();
    }
}
