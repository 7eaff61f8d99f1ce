/*
 * Holds the list activity and implements its item-click callback; onItemClick has an empty body,
 * so a tap changes nothing.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class OpenCardListItemClickListener implements AdapterView.OnItemClickListener {

    final OpenCardListActivity activity;

    OpenCardListItemClickListener(OpenCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
