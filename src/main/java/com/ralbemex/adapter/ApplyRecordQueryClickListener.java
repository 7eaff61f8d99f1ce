/*
 * Opens the progress view for one application record when its query button is pressed. Records of
 * apply type "0" go either to the adapter callback (param type "3") or to QueryApplyStateActivity,
 * with the applicant's identity, phone, bank, name and card title as extras. All other records
 * open WebActivity on the record's own query URL, titled with the bank's full name.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.QueryApplyStateActivity;
import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.data.RalbemexMap;

class ApplyRecordQueryClickListener implements View.OnClickListener {

    final ApplyCardRecordAdapter adapter;
    final ApplyCardRecordData data;

    ApplyRecordQueryClickListener(ApplyCardRecordAdapter adapter, ApplyCardRecordData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(data.getApplytype())) {
            Intent queryIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from the adapter's context even when
            // that context is not an Activity.
            queryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For param type "3" this intent is never started; the callback owner handles the
            // record instead.
            if ("3".equals(data.getParamType())) {
                adapter.callback.onRecordSelected(data);
            } else {
                queryIntent.setClass(adapter.context, QueryApplyStateActivity.class);
                queryIntent.putExtra("authtype_key",
                        data.getParamType());
                queryIntent.putExtra("record_id_key",
                        data.getApplyId());
                queryIntent.putExtra("idcard_id_key",
                        data.getIdcardid());
                queryIntent.putExtra("phonenum_key",
                        data.getApplyphonenum());
                queryIntent.putExtra("bank_id_key",
                        data.getBankId());
                queryIntent.putExtra("name_key",
                        data.getName());
                queryIntent.putExtra("card_name_key",
                        data.getCardTitle());
                adapter.context.startActivity(queryIntent);
            }
        } else {
            // Given the adapter's routing, this branch serves apply type "1". The apply id and the
            // marker extra let WebActivity treat the page as an application-status query.
            Intent applyIntent = new Intent();
            applyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applyIntent.setClass(adapter.context, WebActivity.class);
            applyIntent.putExtra("WEBPAGE_TITLE",
                    RalbemexMap.getFullBankNameById(data.getBankId()));
            applyIntent
                    .putExtra("WEBPAGE_URL", data.getNetqureyurl());
            applyIntent.putExtra("GUANGFANG_QUERY_APPLYID", data.getApplyId());
            applyIntent.putExtra("IS_APPLYCARD",
                    "IS_APPLYCARD_GUANGFANG_QUERY");
            adapter.context.startActivity(applyIntent);
        }
    }
}
