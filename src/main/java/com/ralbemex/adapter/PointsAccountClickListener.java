/*
 * Click handler for one points account row. It opens FontaListActivity from the owning adapter's
 * context, with the account's bank id under the "bankId" extra.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.FontaListActivity;
import com.ralbemex.data.PointsAccountData;

class PointsAccountClickListener implements View.OnClickListener {
	final PointsAccountAdapter adapter;
	final PointsAccountData account;

	PointsAccountClickListener(
			PointsAccountAdapter adapter,
			PointsAccountData account ) {
				this.adapter = adapter;
				this.account = account;
			}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,FontaListActivity.class);
		intent.putExtra("bankId", account.getBankId());
		adapter.context.startActivity(intent);
	}
}
