/*
 * Lists BankCallData.BankInfo entries, each row showing a title plus an icon and text picked by
 * type: type 0 gets the call icon and phone number, any other type gets the message icon and
 * content. setItems copies the given list into the adapter's own list without notifying observers.
 * BankCallClickListener reads the package-visible context and items fields directly.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankCallData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BankCallAdapter extends BaseAdapter{
	Context context;
	ArrayList<BankCallData.BankInfo> items;
	public BankCallAdapter(Context context){
		this.context = context;
		items = new ArrayList<BankCallData.BankInfo>();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the entry, so callers of getItem cannot get the BankInfo
		// from it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		TextView numView;
		ImageView typeIcon;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bankcall_item, parent, false);
		}
		nameView = ViewHolder.get(convertView, R.id.bankcall_item_name);
		numView = ViewHolder.get(convertView, R.id.bankcall_item_num);
		typeIcon = ViewHolder.get(convertView, R.id.server_type);
		nameView.setText(items.get(position).getTitle());
		// Example: an entry with type 0 and phonenum "95555" shows the call icon and "95555"; type
		// 1 shows the message icon and its content instead.
		if (items.get(position).getType() == 0) {// 电话
			typeIcon.setImageResource(R.drawable.detail_call);
			numView.setText(items.get(position).getPhonenum());
		} else {// 短信
			typeIcon.setImageResource(R.drawable.detail_msg);
			numView.setText(items.get(position).getContent());
		}
		// A fresh listener holding the current position is set on every bind, so a recycled row
		// acts on the entry it now shows.
		convertView.setOnClickListener(new BankCallClickListener(this, position));
		return convertView;
	}
	public void setItems(ArrayList<BankCallData.BankInfo> data){
		items.clear();
		items.addAll(data);
	}
}
