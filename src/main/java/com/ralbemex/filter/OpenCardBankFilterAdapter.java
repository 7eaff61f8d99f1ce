/*
 * Variant of FilterItemAdapter whose rows use a layout with a subtitle line under the title. Both
 * texts take the selected colour on the highlighted row, while unselected subtitles use a colour
 * separate from the titles. Clicks go to the inherited listener through
 * OpenCardBankAdapterClickListener. Data, selection and listener handling are inherited unchanged.
 */
package com.ralbemex.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.adapter.ViewHolder;
import com.huishuakapa6.credit.R;

public class OpenCardBankFilterAdapter extends FilterItemAdapter {
	public OpenCardBankFilterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.filter_single_list_item_ocard_bank, parent, false);
		TextView titletext = (TextView) ViewHolder.get(convertView,
				R.id.filter_single_list_item_title);
		TextView subTitleText = (TextView) ViewHolder.get(convertView, R.id.filter_single_list_item_subtitle);
		View divider = ViewHolder.get(convertView,
				R.id.filter_single_list_item_divider);
		titletext.setText(items.get(position).getTitle());
		subTitleText.setText(items.get(position).getSubTitle());
		// An icon id of zero or less means no icon. The drawable is then cleared so a recycled row
		// does not show the previous one.
		if (items.get(position).getLeftIcorn() > 0) {
			Drawable dr = context.getResources().getDrawable(
					items.get(position).getLeftIcorn());
			titletext.setCompoundDrawablesWithIntrinsicBounds(dr, null, null,
					null);
		} else {
			titletext.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
		if (selectedPosition == position) {
			titletext.setTextColor(context.getResources().getColor(
					R.color.filter_item_selected_color));
			subTitleText.setTextColor(context.getResources().getColor(
					R.color.filter_item_selected_color));
			divider.setBackgroundResource(R.color.filter_item_selected_color);
		} else {
			titletext.setTextColor(context.getResources().getColor(
					R.color.filter_item_color));
			subTitleText.setTextColor(context.getResources().getColor(
					R.color.read_color));
			divider.setBackgroundResource(R.color.divider_color);
		}
		// Bound per row so the click reports this position's title and key.
		convertView.setOnClickListener(new OpenCardBankAdapterClickListener(this,
				position));
		return convertView;
	}
}
