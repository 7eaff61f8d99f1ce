/*
 * Lists BankSaleItemData rows, each with a logo and sale text. A negative logo value means there
 * is no logo and falls back to a default drawable, while any other value is used as a drawable
 * resource id. setItems replaces the contents without notifying observers, and getItem returns the
 * boxed position rather than the entry.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankSaleItemData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BankSaleAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BankSaleItemData> items;
	
	/**
	 * Overwritten on each getView call, so these fields only hold the views of the row bound last.
	 */
	private ImageView logoView;
	private TextView contentView;

	public BankSaleAdapter(Context context) {
		this.context = context;
		items = new ArrayList<BankSaleItemData>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bank_sale_item, parent, false);
		}
		// 每次都从当前行取视图，避免复用行时写到别的行上
		logoView = ViewHolder.get(convertView, R.id.banksale_item_logo);
		contentView = ViewHolder.get(convertView,
				R.id.banksale_item_content);
		// Example: getBkLogo() of -1 shows poi_default_logo; zero or a positive value goes
		// straight to setImageResource.
		if (items.get(position).getBkLogo() < 0) {
			logoView.setImageResource(R.drawable.poi_default_logo);
		} else {
			logoView.setImageResource(items.get(position).getBkLogo());
		}
		contentView.setText(items.get(position).getSaleContent());
		// A non-clickable text view with a transparent background lets a tap fall through to the
		// list row. Resetting both on each bind keeps recycled rows consistent.
		contentView.setClickable(false);
		contentView.setBackgroundResource(R.color.transparent);
		return convertView;
	}

	public void setItems(ArrayList<BankSaleItemData> data) {
		items.clear();
		items.addAll(data);
	}

}
