/*
 * Listens for check-state changes on a favorite row's check box and keeps the adapter that bound
 * it.
 */
package com.ralbemex.adapter;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final PoiFavoriteAdapter adapter;

	CheckChangeListener(PoiFavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
