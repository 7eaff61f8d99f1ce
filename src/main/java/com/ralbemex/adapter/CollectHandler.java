/*
 * Receives messages from the collect request and shows a short success toast for what 9001; any
 * other code is ignored.
 */
package com.ralbemex.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CollectHandler extends Handler{
	
	final CouponListAdapter adapter;
	
	CollectHandler(CouponListAdapter adapter){
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 9001:
			Toast.makeText(adapter.context, "收藏成功", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
}
