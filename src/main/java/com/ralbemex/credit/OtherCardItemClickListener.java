/*
 * Holds the activity and implements its item-click callback; onItemClick is empty, so a tap has no
 * effect.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class OtherCardItemClickListener implements AdapterView.OnItemClickListener {

    final OtherCardActivity activity;

    OtherCardItemClickListener(OtherCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
