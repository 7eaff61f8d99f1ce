/*
 * Passes a row click on an OpenCardBankFilterAdapter to its item listener with that row's
 * position, title and key; it does nothing while no listener is set.
 */
package com.ralbemex.filter;

import android.view.View;

class OpenCardBankAdapterClickListener implements View.OnClickListener {
	final OpenCardBankFilterAdapter adapter;
	final int position;
	
	OpenCardBankAdapterClickListener(OpenCardBankFilterAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemSelected(position,adapter.items.get(position).getTitle(),adapter.items.get(position).getKey());
	}
}
