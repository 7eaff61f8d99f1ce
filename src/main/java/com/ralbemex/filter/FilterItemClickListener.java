/*
 * Handles a tap on a FilterAdapter row. An item whose key is "EDITBANK_KEY" opens
 * MyCreditActivity. Any other item goes to the adapter's OnItemSelectedListener, if one is set,
 * with its position, title and key.
 */
package com.ralbemex.filter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.MyCreditActivity;
import com.ralbemex.data.FilterItemData;

class FilterItemClickListener implements View.OnClickListener {
	final FilterAdapter adapter;
	final int position;

	FilterItemClickListener(final FilterAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		FilterItemData data = adapter.items.get(position);

		if ("EDITBANK_KEY".equals(data.getKey())) {
			Intent intent = new Intent();
			// NEW_TASK is required when the adapter's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(adapter.context, MyCreditActivity.class);
			adapter.context.startActivity(intent);
		} else {
			if (adapter.itemListener != null) {
				adapter.itemListener.onItemSelected(position, adapter.items.get(position).getTitle(), adapter.items.get(position).getKey());
			}
		}
	}
}
