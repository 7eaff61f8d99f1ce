/*
 * Toggles the focus flag of the clicked bank and updates the focus text and icon through the
 * adapter. It then asks the list to redraw and reports the bank to the adapter's selection
 * listener.
 */
package com.ralbemex.adapter;

import android.util.Log;
import android.view.View;

import com.ralbemex.data.BankInfo;

class BankClickListener implements View.OnClickListener{
	
	final BankListAdapter adapter;
	final BankInfo bank;
	final int position;
	
	BankClickListener(BankListAdapter adapter, BankInfo bank, int position){
		this.adapter = adapter;
		this.bank = bank;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Log.i("onClick", "======" + bank.getIsFocus() + "==position===" + position);
		Log.i("onClick", "===mBanks.size()===" + adapter.banks.size());
		// updateFocusView gets the new state just before the flag flips, so both end up agreeing.
		if (bank.getIsFocus()) {
			adapter.updateFocusView(false);
			bank.setIsFocus(false);
		} else {
			adapter.updateFocusView(true);
			bank.setIsFocus(true);
		}
		adapter.notifyDataSetChanged();
		// Called after the flag changes, so the listener sees the updated focus value.
		adapter.selectListener.onBankSelected(bank);
	}

	}
