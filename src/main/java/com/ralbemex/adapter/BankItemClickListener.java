package com.ralbemex.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap anywhere on a bank row flips the row's checkbox; BankCheckedListener then records the
 * selection.
 */
class BankItemClickListener implements View.OnClickListener {
	final BankSelectAdapter adapter;
	final CheckBox check;

	BankItemClickListener(BankSelectAdapter adapter, CheckBox check) {
		this.adapter = adapter;
		this.check = check;
	}

	@Override
	public void onClick(View v) {
		check.toggle();
	}
}
