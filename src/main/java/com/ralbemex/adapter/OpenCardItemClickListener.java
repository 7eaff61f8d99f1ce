/*
 * Opens the card detail screen for a tapped row of OpenCardListAdapter, passing only the card; the
 * new-task flag lets the adapter's plain context start the activity.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.OpenCardDetailActivity;
import com.ralbemex.data.OpenCardDetailData;

class OpenCardItemClickListener implements View.OnClickListener{
    final OpenCardListAdapter adapter;
    final OpenCardDetailData cardData;

    OpenCardItemClickListener(OpenCardListAdapter adapter, OpenCardDetailData cardData) {
        this.adapter = adapter;
        this.cardData = cardData;
    }

    @Override
        public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OpenCardDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OpenCardDetailData", cardData);
        adapter.context.startActivity(intent);
        }
}
