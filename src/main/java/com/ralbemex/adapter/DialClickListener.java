/*
 * Dials the pickup branch's phone number for a record through Utility.dialPhone when the call
 * button is tapped.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.ApplyCardRecordData;
import com.ralbemex.util.Utility;

class DialClickListener implements View.OnClickListener {

    final ApplyCardRecordAdapter adapter;
    final ApplyCardRecordData data;
  
    DialClickListener(ApplyCardRecordAdapter adapter, ApplyCardRecordData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The adapter attaches this listener only when the number is non-empty.
        Utility.dialPhone(adapter.context, data.getWddh());
    }
}
