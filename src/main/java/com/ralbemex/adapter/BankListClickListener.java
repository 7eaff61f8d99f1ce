/*
 * Click handler that opens the bank list screen through Utility.startActivityIfLoggedIn, using the
 * context held by the owning PointsAccountAdapter and an empty intent.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.BankListActivity;
import com.ralbemex.util.Utility;

class BankListClickListener implements View.OnClickListener {
	final PointsAccountAdapter adapter;

	BankListClickListener(PointsAccountAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Utility.startActivityIfLoggedIn(adapter.context, BankListActivity.class, new Intent());
	}
}
