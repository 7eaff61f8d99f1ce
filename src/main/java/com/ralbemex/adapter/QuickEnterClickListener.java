/*
 * Opens the topic detail screen for a row's item and passes its target as TOPIC_ID; the item is
 * looked up by position when the click happens, not when the row was bound.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.TopicDetailActivity;

class QuickEnterClickListener implements View.OnClickListener { 
	final QuickEnterAdapter adapter;
	final int position;

	QuickEnterClickListener(QuickEnterAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context,TopicDetailActivity.class);
		// This flag lets startActivity work when the adapter's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("TOPIC_ID", adapter.items.get(position).getTarget());
		adapter.context.startActivity(intent);
	}
}
