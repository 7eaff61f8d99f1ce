/*
 * Click handler for a whole POI row, which passes that row's POIResultData to the adapter to open
 * the shop detail screen.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.POIResultData;

class PoiItemClickListener implements View.OnClickListener {
	final PoiResultAdapter adapter;
	final POIResultData data;

	PoiItemClickListener(PoiResultAdapter resultAdapter, POIResultData resultData) {
		adapter = resultAdapter;
		data = resultData;
	}

	@Override
	public void onClick(View view) {
		adapter.openShopDetail(data);
	}
}
