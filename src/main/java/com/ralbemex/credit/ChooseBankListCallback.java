/*
 * Stores the adapter's latest selected bank ids on UnlineChooesBankActivity. Each change replaces
 * the previous list reference rather than merging with it.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.BankSelectAdapter;

import java.util.ArrayList;

class ChooseBankListCallback implements BankSelectAdapter.OnSelectionChangedListener {

	final UnlineChooesBankActivity activity;

	ChooseBankListCallback(UnlineChooesBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(ArrayList<String> ids) {
		activity.selectedBankIds = ids;
	}
}
