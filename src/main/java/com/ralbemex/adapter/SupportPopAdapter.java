/*
 * Shows string options as toggle chips and tracks their state in selections, where "1" means
 * selected and "0" or no entry means not selected. A tap goes through PopItemClickListener, which
 * flips the entry and rebinds the list. Entries are keyed by position, so they follow positions
 * rather than strings if the data is replaced. clearSelections resets every chip at once.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huishuakapa6.credit.R;

import java.util.HashMap;

public class SupportPopAdapter extends BaseListAdapter<String> {
	/**
	 * Package-private so that PopItemClickListener can write to it directly.
	 */
	HashMap<Integer,String> selections=new HashMap<Integer,String>();

	public SupportPopAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.p2psupport_popitem_item, parent, false);
		}
		TextView title=ViewHolder.get(convertView, R.id.p2psupport_popitem_item_title);
		title.setText(data.get(position));
		String selection=selections.get(position);
		// Both branches set background and color, because rows are recycled between selected and
		// unselected states.
		if (TextUtils.isEmpty(selection)||"0".equals(selection)){
			title.setBackgroundResource(R.drawable.round_gray_shape);
			title.setTextColor(Color.parseColor("#9f9f9f"));
		}
		else{
			title.setBackgroundResource(R.drawable.round_blue_shape);
			title.setTextColor(Color.parseColor("#4c93e5"));
		}
		convertView.setOnClickListener(new PopItemClickListener(this, selection, position));
		return convertView;
	}

	/**
	 * Returns the live map, so later taps also change what the caller holds.
	 */
	public HashMap<Integer,String> getSelections(){
		return selections;
	}

	public void clearSelections(){
		selections.clear();
		notifyDataSetChanged();
	}

}
