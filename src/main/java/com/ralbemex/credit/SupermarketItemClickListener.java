/*
 * Opens the photo-view screen for the tapped supermarket and passes its SupermarketData as the
 * Serializable extra "supermarketData".
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralbemex.data.SupermarketData;

import java.io.Serializable;

class SupermarketItemClickListener implements AdapterView.OnItemClickListener {
    final SupermarketListActivity activity;

    SupermarketItemClickListener(SupermarketListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, SuperMarketPhotoViewActivity.class);
        // Offset by one, so list row 1 maps to supermarkets index 0.
        SupermarketData data = activity.supermarkets.get(position - 1);
        intent.putExtra("supermarketData", (Serializable) data);
        activity.startActivity(intent);
    }
}
