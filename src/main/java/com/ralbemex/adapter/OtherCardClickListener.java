/*
 * Opens OtherCardActivity for a record the adapter shows as rejected, passing the record's bank id
 * under exbankid_key.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.OtherCardActivity;
import com.ralbemex.data.ApplyCardRecordData;

class OtherCardClickListener implements View.OnClickListener {

    final ApplyCardRecordAdapter adapter;
    final ApplyCardRecordData data;

    OtherCardClickListener(ApplyCardRecordAdapter adapter, ApplyCardRecordData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent otherCardIntent = new Intent(adapter.context,
                OtherCardActivity.class);
        // The new-task flag lets this start from the adapter's context even when that context is
        // not an Activity.
        otherCardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        otherCardIntent.putExtra("exbankid_key", data.getBankId());
        adapter.context.startActivity(otherCardIntent);
    }
}
