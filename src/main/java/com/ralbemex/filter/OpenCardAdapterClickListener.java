/*
 * Passes a row click on an OpenCardFilterAdapter to its item listener with the row's position,
 * title and key; nothing happens when no listener is set.
 */
package com.ralbemex.filter;

import android.view.View;

class OpenCardAdapterClickListener implements View.OnClickListener {
	final OpenCardFilterAdapter adapter;
	final int position;
	
	OpenCardAdapterClickListener(OpenCardFilterAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onItemSelected(position,adapter.items.get(position).getTitle(),adapter.items.get(position).getKey());
	}
}
