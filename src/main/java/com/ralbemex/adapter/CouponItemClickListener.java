/*
 * Opens CouponDetailActivity with the adapter's whole coupon list and the tapped row's position,
 * so the detail screen can start at that coupon.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.CouponDetailActivity;

class CouponItemClickListener implements View.OnClickListener{
	
	final CouponListAdapter adapter;
	final int position;
	
	CouponItemClickListener(CouponListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CouponDetailActivity.class);
		intent.putExtra("COUPONDETAIL_LIST", adapter.coupons);
		intent.putParcelableArrayListExtra("COUPONDETAIL_LIST", adapter.coupons);
		// The position is the adapter index captured in getView.
		intent.putExtra("COUPONDETAIL_CURRENID", position);
		adapter.context.startActivity(intent);
	}

	}
