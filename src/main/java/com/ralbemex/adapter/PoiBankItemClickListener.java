/*
 * Opens the shop detail for one POI when any entry in its nested bank-sale list is tapped. The
 * tapped position is ignored, because every entry belongs to the same shop.
 */
package com.ralbemex.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralbemex.data.POIResultData;

class PoiBankItemClickListener implements AdapterView.OnItemClickListener {
	final PoiResultAdapter adapter;
	final POIResultData data;

	PoiBankItemClickListener(PoiResultAdapter resultAdapter, POIResultData resultData) {
		adapter = resultAdapter;
		data = resultData;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		adapter.openShopDetail(data);
	}
}
