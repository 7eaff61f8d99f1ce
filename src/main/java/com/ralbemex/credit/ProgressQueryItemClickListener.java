/*
 * Item click listener for the progress query list; onItemClick has an empty body, so tapping a
 * card changes nothing.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class ProgressQueryItemClickListener implements AdapterView.OnItemClickListener {
    final ProgressQueryActivity activity;

    ProgressQueryItemClickListener(ProgressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
