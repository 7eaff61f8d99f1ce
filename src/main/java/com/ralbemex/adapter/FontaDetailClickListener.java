/*
 * Click handler that opens FontaDetailActivity for one FontaData. It passes both the id under
 * "fontaId" and the whole object under "fontaData", so the detail screen receives both extras.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.FontaDetailActivity;
import com.ralbemex.data.FontaData;

class FontaDetailClickListener implements View.OnClickListener {
	final PointsFontaAdapter adapter;
	final FontaData data;

	FontaDetailClickListener(PointsFontaAdapter adapter,FontaData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, FontaDetailActivity.class);
		intent.putExtra("fontaId", data.getFontaId());
		intent.putExtra("fontaData", data);
		adapter.context.startActivity(intent);
	}
}
