/*
 * Opens the activation-way screen for the bank of an apply-card record when the row is tapped. It
 * starts that screen from the adapter's context and passes the record's bank id as the "bankId"
 * extra.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.OcActivationWayDetailActivity;
import com.ralbemex.data.ApplyCardRecordData;

class ApplyRecordActivationClickListener implements View.OnClickListener {

    final ApplyCardRecordAdapter adapter;
    final ApplyCardRecordData data;

    ApplyRecordActivationClickListener(ApplyCardRecordAdapter adapter, ApplyCardRecordData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                OcActivationWayDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
        // Activity, which Android requires for starts from such contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bankId", data.getBankId());
        adapter.context.startActivity(intent);
    }
}
