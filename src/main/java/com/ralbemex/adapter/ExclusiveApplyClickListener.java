/*
 * Handles a tap on a card row's apply button in the exclusive card list. Cards whose normal flag
 * is "1" go into the in-app application flow while FragmentApplyCard.allNormal is false. Every
 * other case logs an analytics event and opens the bank's web application page through the
 * adapter. The listener reads the adapter's context and mode and calls back into its
 * findBankStepData, startApplyFlow and openWebApply, so each row gets its own instance holding
 * that row's card.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.credit.FragmentApplyCard;
import com.ralbemex.credit.OcIntelligentFilterActivity;
import com.ralbemex.data.ApplyOcStepTwoData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.OpenCardDetailData;
import com.ralbemex.util.AppConfig;

class ExclusiveApplyClickListener implements View.OnClickListener{
    final OpenCardExclusiveAdapter adapter;
    final OpenCardDetailData cardData;

    ExclusiveApplyClickListener(OpenCardExclusiveAdapter listAdapter, OpenCardDetailData cardData) {
        adapter = listAdapter;
        this.cardData = cardData;
    }

    @Override
        public void onClick(View v) {
        // Both mode branches run the same steps. When neither branch returns, control falls
        // through to the web application at the end: a card with normal flag "0", or any card
        // while allNormal is true, always reaches the web page.
        if ("1".equals(cardData.getIsNormal())) {
            if ((adapter.mode == 1)) {
                if ((!FragmentApplyCard.allNormal)) {
                    // The bank and card ids are saved before either route so the next screens can
                    // read them back from AppConfig.
                    AppConfig.getInstance(adapter.context).putOpenCardValue("oc_step2_bankid", cardData.getBankId());
                    AppConfig.getInstance(adapter.context).putOpenCardValue("oc_step2_cardid", cardData.getCardId());
                    // A stored last page below 1900 sends the user to the filter screen with the
                    // bank step data, the click source and the mode; otherwise the adapter's
                    // multi-page apply flow is resumed.
                    if (AppConfig.getInstance(adapter.context).getLastOpenCardPage() < 1900) {
                        ApplyOcStepTwoData stepTwoData = adapter.findBankStepData(cardData.getBankId());
                        Intent intent = new Intent(adapter.context, (Class) (OcIntelligentFilterActivity.class));
                        intent.putExtra("click_resource", "cardlist");
                        intent.putExtra("needSuppleData", stepTwoData);
                        intent.putExtra("relativeList", adapter.mode);
                        adapter.context.startActivity(intent);
                    } else {
                        adapter.startApplyFlow(cardData.getBankId(), cardData);
                    }
                    return;
                }
            } else {
                if ((!FragmentApplyCard.allNormal)) {
                    AppConfig.getInstance(adapter.context).putOpenCardValue("oc_step2_bankid", cardData.getBankId());
                    AppConfig.getInstance(adapter.context).putOpenCardValue("oc_step2_cardid", cardData.getCardId());
                    if (AppConfig.getInstance(adapter.context).getLastOpenCardPage() < 1900) {
                        ApplyOcStepTwoData stepTwoData = adapter.findBankStepData(cardData.getBankId());
                        Intent intent = new Intent(adapter.context, (Class) (OcIntelligentFilterActivity.class));
                        intent.putExtra("click_resource", "cardlist");
                        intent.putExtra("needSuppleData", stepTwoData);
                        intent.putExtra("relativeList", adapter.mode);
                        adapter.context.startActivity(intent);
                    } else {
                        adapter.startApplyFlow(cardData.getBankId(), cardData);
                    }
                    return;
                }
            }
        }
        // The event carries the bank's display name, looked up from its id.
        AVAnalytics.onEvent(adapter.context, "全部银行办卡点击", RalbemexMap.getBankNameById(cardData.getBankId()));
        adapter.openWebApply(cardData);
    }
}
