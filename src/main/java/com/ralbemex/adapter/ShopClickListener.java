/*
 * Opens the coupon list for a tapped shop when its subtitle parses as a count of at least 1;
 * otherwise it shows a toast that no coupon is available.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.credit.CouponListActivity;
import com.ralbemex.data.MainQuickData;

class ShopClickListener implements View.OnClickListener{
	
	final ShopListAdapter adapter;
	final MainQuickData shop;
	
	ShopClickListener(ShopListAdapter adapter, MainQuickData shop){
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		int count = 0;
		try{
			// A null or non-integer subtitle leaves count at 0, so "abc" and "0" both lead to the
			// toast.
			count = Integer.valueOf(shop.getSubTitle());
		}catch (Exception e){
			
		}
		if(count<1){
			Toast.makeText(adapter.context, "暂无可用的优惠券", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(adapter.context, CouponListActivity.class);
			// The shop's target is sent as the shop id and its title as the shop name.
			intent.putExtra("COUPON_SHOPID", shop.getTarget());
			intent.putExtra("COUPON_SHOPNAME", shop.getTitle());
			adapter.context.startActivity(intent);
		}
	}

	}
