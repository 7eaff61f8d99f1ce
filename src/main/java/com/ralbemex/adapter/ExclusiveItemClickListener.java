/*
 * Opens the card detail screen when a row of the exclusive list is tapped. It first saves the
 * row's bank and card ids in AppConfig, then passes along the card, the adapter's mode and the
 * bank step data from findBankStepData.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.OpenCardDetailActivity;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.util.AppConfig;

class ExclusiveItemClickListener implements View.OnClickListener{
        final OpenCardExclusiveAdapter adapter;
    final OpenCardDetailData cardData;

    ExclusiveItemClickListener(OpenCardExclusiveAdapter listAdapter, OpenCardDetailData cardData) {
        adapter = listAdapter;
        this.cardData = cardData;
    }

    @Override
        public void onClick(View v) {
        AppConfig.getInstance(adapter.context).putOpenCardValue("oc_step2_bankid", cardData.getBankId());
        AppConfig.getInstance(adapter.context).putOpenCardValue("oc_step2_cardid", cardData.getCardId());
        Intent intent = new Intent(adapter.context, OpenCardDetailActivity.class);
        // The new-task flag lets the adapter's context start the activity even when that context
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OpenCardDetailData", cardData);
            intent.putExtra("relativeList", adapter.mode);
            intent.putExtra("needSuppleData", adapter.findBankStepData(cardData.getBankId()));
        adapter.context.startActivity(intent);
    }
}
