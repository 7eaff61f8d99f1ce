/*
 * Item-click listener for an adapter view that holds the owning AppStoreBankActivity in a final
 * field set once at construction.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class AppStoreBankItemClickListener implements AdapterView.OnItemClickListener {
    final AppStoreBankActivity bankActivity;

    AppStoreBankItemClickListener(AppStoreBankActivity activity) {
        bankActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }


}
