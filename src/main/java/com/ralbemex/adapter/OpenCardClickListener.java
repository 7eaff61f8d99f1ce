/*
 * Click handler that logs an analytics event and then opens OpenCardListActivity with a fixed
 * theme id.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.credit.OpenCardListActivity;

class OpenCardClickListener implements View.OnClickListener {
	final ExpandableBankSaleAdapter adapter;

	OpenCardClickListener(ExpandableBankSaleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 点击信用卡优惠办卡链接
		AVAnalytics.onEvent(adapter.context, "点击信用卡优惠办卡链接");
		Intent intent = new Intent(adapter.context, OpenCardListActivity.class);
		// The id is a String extra, so the receiver has to read it with getStringExtra rather than
		// as an int.
		intent.putExtra("themeId", "11");
		adapter.context.startActivity(intent);
	}
}
