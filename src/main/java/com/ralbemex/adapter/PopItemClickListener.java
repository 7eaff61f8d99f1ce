/*
 * Toggles one option of SupportPopAdapter between "1" and "0" and rebinds the list.
 */
package com.ralbemex.adapter;

import android.text.TextUtils;
import android.view.View;

class PopItemClickListener implements View.OnClickListener {
	final SupportPopAdapter adapter;
	final int position;
	final String value;

	PopItemClickListener(SupportPopAdapter popAdapter, String selection, int itemPosition) {
		adapter = popAdapter;
		value = selection;
		position = itemPosition;
	}

	@Override
	public void onClick(View view) {
		// value is the selection read at bind time. Because the rebind creates a new listener with
		// the new value, every tap flips the state: null, empty or "0" becomes "1", and anything
		// else becomes "0".
		if (TextUtils.isEmpty(value) || "0".equals(value))
			adapter.selections.put(position, "1");
		else
			adapter.selections.put(position, "0");
		adapter.notifyDataSetChanged();
	}
}
