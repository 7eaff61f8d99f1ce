/*
 * Handles a tap on a coupon's collect button. When Utility.startActivityIfLoggedIn returns true,
 * it asks the adapter to send the collect request and marks the coupon and its button as collected
 * right away.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.CouponData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;
import com.ralbemex.util.AppConfig;

class CollectClickListener implements View.OnClickListener{
	
	final CouponData coupon;
	final TextView collectView;
	final CouponListAdapter adapter;
	
	CollectClickListener(CouponListAdapter adapter, CouponData coupon, TextView collectView){
		this.adapter = adapter;
		this.coupon = coupon;
		this.collectView = collectView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// An empty Intent is passed; only the boolean result decides whether collecting goes
		// ahead.
		if (Utility.startActivityIfLoggedIn(adapter.context, null, intent)) {
			adapter.startCollect(coupon.getCouponId());
			// The model is updated too, so a later rebind in CouponListAdapter.getView keeps the
			// collected look.
			coupon.setCollected("1");
			collectView.setText("已收藏");
			collectView.setTextColor(adapter.context.getResources().getColor(R.color.text_gray));
			collectView.setClickable(false);
			collectView.setBackgroundResource(R.drawable.big_round_rect_graystroke);
			AppConfig.getInstance(adapter.context).setNewFavor(true);
		}
	}

	}
