/*
 * Opens OcActivationWayDetailActivity for the CardActivationData bound to a row in
 * CardActivationAdapter. It passes that entry's bank name, bank id and activation detail as extras
 * and starts the screen through the adapter's context.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.OcActivationWayDetailActivity;
import com.ralbemex.data.CardActivationData;

class ActivationWayClickListener implements View.OnClickListener {
	final CardActivationAdapter adapter;
	final CardActivationData data;
	
	ActivationWayClickListener(CardActivationAdapter a_adapter, CardActivationData a_data) {
		adapter = a_adapter;
		data = a_data;
	}
	
	@Override
	public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(adapter.context, OcActivationWayDetailActivity.class);
			intent.putExtra("bankName", data.getCbankname());
			intent.putExtra("bankId", data.getIbankid());
			intent.putExtra("detailData", data.getCactivation());
			adapter.context.startActivity(intent);
	}
}
