package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.CardDetailActivity;
import com.ralbemex.data.CardData;

/**
 * Opens the detail screen of the card shown in the row; the card goes along as "CARDINFO_KEY".
 */
class CardItemClickListener implements View.OnClickListener {
    final CardListAdapter owner;
    final CardData data;

    CardItemClickListener(CardListAdapter owner, CardData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, CardDetailActivity.class);
        intent.putExtra("CARDINFO_KEY", data);
        owner.context.startActivity(intent);
    }
}
