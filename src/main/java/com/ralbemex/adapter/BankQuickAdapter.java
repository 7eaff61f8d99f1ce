/*
 * Shows MainQuickData entries as bank shortcuts, each with a logo looked up from its target bank
 * id and a title. Tapping a row opens the bank list for that id through BankQuickClickListener.
 * setItems replaces the contents without notifying, so the caller must refresh the list.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.MainQuickData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BankQuickAdapter extends BaseAdapter{
	private ArrayList<MainQuickData> items;
	Context context;
	public BankQuickAdapter(Context a_context){
		context = a_context;	
		items = new ArrayList<MainQuickData>();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MainQuickData, so callers receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.applycard_bank_item, parent, false);
		}
		ImageView logoView = (ImageView) ViewHolder.get(convertView, R.id.applycard_bank_item_img);
		TextView titleView = (TextView) ViewHolder.get(convertView, R.id.applycard_bank_item_title);
		String bankId  = items.get(position).getTarget();
		// An empty or null target shows the applycarid_all image, and the click listener is still
		// given that empty id.
		if (TextUtils.isEmpty(bankId)) {
			logoView.setImageResource(R.drawable.applycarid_all);
		} else {
		    try {
		        logoView.setImageResource(RalbemexMap.getBankLogoById(bankId));    
		    } catch(Exception e) {
		        logoView.setImageResource(R.drawable.voucher_quick_default);
		    }
		}
		titleView.setText(items.get(position).getTitle());
		// A new listener is made on each bind, so a recycled row opens the bank it now shows.
		convertView.setOnClickListener(new BankQuickClickListener(this, bankId));
		return convertView;
	}
	
	public void setItems(ArrayList<MainQuickData> data) {
		items.clear();
		items.addAll(data);
	}

}
