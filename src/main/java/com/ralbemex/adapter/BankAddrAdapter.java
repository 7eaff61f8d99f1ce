/*
 * Binds each BankAddrData row to a bank_addr_item layout that shows the branch name and distance.
 * Tapping the address opens the map through ShopMapClickListener only when the entry has
 * coordinates. Tapping the call view always goes to ShopCallClickListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.BankAddrData;
import com.huishuakapa6.credit.R;

public class BankAddrAdapter extends BaseListAdapter<BankAddrData> {
	/**
	 * These view fields are overwritten on every getItemView call, so they only ever hold the
	 * views of the last row bound and carry no per-row state.
	 */
	private TextView addressView;
	private TextView distanceView;
	private View callView;
	
	public BankAddrAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		BankAddrData data = this.data.get(position);
		 if(convertView == null){
	    	 convertView = LayoutInflater.from(context).inflate(R.layout.bank_addr_item, parent, false);
	     }
		 addressView = ViewHolder.get(convertView, R.id.other_shop_item_address);
		 distanceView = ViewHolder.get(convertView, R.id.distance);
		 callView = ViewHolder.get(convertView, R.id.other_shop_item_call);
		 
		 addressView.setText(data.getCnetpointname());
		 distanceView.setText(data.getDistance());
		 // A longitude or latitude of zero or less counts as missing. The else branch clears the
		 // listener so that a recycled row drops a map listener left from an earlier row.
		 if (data.getClng() > 0.0 && data.getClat() > 0.0){
			 addressView.setOnClickListener(new ShopMapClickListener(this, data));
		 }else {
			 addressView.setOnClickListener(null);
		 }
		 callView.setOnClickListener(new ShopCallClickListener(this, data));
		 
		return convertView;
	}

}
