/*
 * Click handler for a fonta row that starts FontaDetailActivity from the adapter's context,
 * passing both the item's id as "fontaId" and the whole item as "fontaData".
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.FontaDetailActivity;
import com.ralbemex.data.FontaData;

class FontaItemClickListener implements View.OnClickListener {
    final FontaAdapter adapter;
    final FontaData data;
    FontaItemClickListener(FontaAdapter adapter, FontaData data) {
        this.adapter = adapter;
        this.data = data;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, FontaDetailActivity.class);
        intent.putExtra("fontaId", data.getFontaId());
        intent.putExtra("fontaData", data);
        adapter.context.startActivity(intent);
    }
}
