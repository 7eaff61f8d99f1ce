/*
 * Opens the shop detail screen for the voucher captured when the row was bound, passing its id as
 * SHOP_ID and its shop name as SHOP_NAME.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.VoucherData;

class VoucherClickListener implements View.OnClickListener { 
	final VoucherAdapter adapter;
	final VoucherData voucher;

	VoucherClickListener(VoucherAdapter adapter,VoucherData voucher) {
		this.adapter = adapter;
		this.voucher = voucher;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// This flag lets startActivity work when the adapter's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(adapter.context,ShopDetailActivity.class);
		intent.putExtra("SHOP_ID", voucher.getId());
		intent.putExtra("SHOP_NAME", voucher.getShopName());
		adapter.context.startActivity(intent);
	}
}
