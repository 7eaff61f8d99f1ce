package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.CardData;

/**
 * The "import the online-banking bill" tip of a mail-imported card: hands the card's bank to the
 * listener, which opens the import screen for that bank.
 */
class EbankTipClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final CardData data;

    EbankTipClickListener(CardListAdapter owner, CardData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        owner.actionListener.onBankSelected(data.getBankId());
    }
}
