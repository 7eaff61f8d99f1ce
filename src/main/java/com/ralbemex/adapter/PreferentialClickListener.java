/*
 * Opens WebActivity for a tapped PublishInfo, passing its title and destination URL as
 * WEBPAGE_TITLE and WEBPAGE_URL. FLAG_ACTIVITY_NEW_TASK lets the adapter's context start it even
 * when that context is not an activity.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.PublishInfo;

class PreferentialClickListener implements View.OnClickListener {
	final PreferentialAdapter adapter;
	final PublishInfo info;
	
	PreferentialClickListener(PreferentialAdapter a_adapter, PublishInfo a_info) {
		adapter = a_adapter;
		info = a_info;
	}
	
	@Override
	public void onClick(View v) {
			//进入网页
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(adapter.context, WebActivity.class);
			intent.putExtra("WEBPAGE_TITLE", info.getTitle());
			intent.putExtra("WEBPAGE_URL", info.getDestUrl());
			adapter.context.startActivity(intent);
	}
}
