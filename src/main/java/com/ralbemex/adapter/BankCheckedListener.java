/*
 * Keeps a BankSelectAdapter's shared selection list in step with one row's checkbox, looking up
 * that row's bank id by position each time the box changes, and then reports the whole list to the
 * adapter's selection listener.
 */
package com.ralbemex.adapter;

import android.widget.CompoundButton;

class BankCheckedListener implements CompoundButton.OnCheckedChangeListener { 
	final BankSelectAdapter adapter;
	final int position;

	BankCheckedListener(BankSelectAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking adds the id only if it is absent, so the list never holds duplicates;
		// unchecking removes it only if it is present.
		if (isChecked == true) {
			if (!adapter.selectedBankIds.contains(adapter.data.get(position).getBankId())) {
				adapter.selectedBankIds.add(adapter.data.get(position).getBankId());
			}
		} else {
			if (adapter.selectedBankIds.contains(adapter.data.get(position).getBankId())) {
				adapter.selectedBankIds.remove(adapter.data.get(position).getBankId());
			}
		}
		// This fires on every change, even when the list ends up unchanged.
		adapter.selectionListener.onSelectionChanged(adapter.selectedBankIds);
	}
}
