/*
 * Opens P2PDetailActivity for a tapped product. It passes the adapter's whole product list,
 * serialized to JSON with Gson, together with the tapped product's pid.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ralbemex.credit.P2PDetailActivity;
import com.ralbemex.data.FinancialProductBean;

class ProductClickListener implements View.OnClickListener {
	final P2pProductAdapter adapter;
	final FinancialProductBean product;

	ProductClickListener(P2pProductAdapter productAdapter, FinancialProductBean bean) {
		adapter = productAdapter;
		product = bean;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, P2PDetailActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed when the adapter's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Gson gson = new Gson();
		intent.putExtra("ALL_PRODUCT_KEY", gson.toJson(adapter.data));
		intent.putExtra("PRODUCT_ID_KEY", product.getPid());
		adapter.context.startActivity(intent);
	}
}
