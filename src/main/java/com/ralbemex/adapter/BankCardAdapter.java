/*
 * Shows each BankCallData as a CardInfoView with a bank logo looked up by bank id through
 * RalbemexMap and the bank name as top text. The info and bottom parts are hidden only when a view
 * is first built, which is enough because recycled views keep that state.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.data.BankCallData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.ui.CardInfoView;

import java.util.List;

public class BankCardAdapter extends BaseListAdapter<BankCallData> {

	public BankCardAdapter(Context context, List<BankCallData> data) {
		super(context, data);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		BankCallData data = this.data.get(position);
		 if(convertView == null){
	    	   convertView = new CardInfoView(context);
	    	   ((CardInfoView)convertView).getInfoTop().setVisibility(View.GONE);
	    	   ((CardInfoView)convertView).getInfoBottom().setVisibility(View.GONE);
		  	   ((CardInfoView)convertView).getBankBottom().setVisibility(View.GONE);
	     }
		((CardInfoView)convertView).getBankLogoView().setImageResource(RalbemexMap.getBankInfoById(data.getBid()).getlogoResId());
		((CardInfoView)convertView).getBankTop().setText(data.getName());
		// The listener is replaced on every bind so a recycled card opens the bank it now shows.
		convertView.setOnClickListener(new BankCardClickListener(this, data));
		return convertView;
	}
}
