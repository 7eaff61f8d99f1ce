/*
 * Variant of FilterItemAdapter that draws rows from its own single-title layout but otherwise
 * binds them like the parent: an optional left icon, the selected or normal title and divider
 * colours, and a click listener per row. Data, selection state and the item listener are
 * inherited.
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

public class OpenCardFilterAdapter extends FilterItemAdapter {
	public OpenCardFilterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.filter_single_list_item_ocard, parent, false);
		TextView titletext = (TextView) ViewHolder.get(convertView,
				R.id.filter_single_list_item_title);
		View divider = ViewHolder.get(convertView,
				R.id.filter_single_list_item_divider);
		titletext.setText(items.get(position).getTitle());
		// Icon ids above zero load a drawable; otherwise the icon is cleared, because reused rows
		// may still carry one.
		if (items.get(position).getLeftIcorn() > 0) {
			Drawable dr = context.getResources().getDrawable(
					items.get(position).getLeftIcorn());
			titletext.setCompoundDrawablesWithIntrinsicBounds(dr, null, null,
					null);
		} else {
			titletext.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
		// Only the row equal to selectedPosition gets the highlight colour on its text and
		// divider.
		if (selectedPosition == position) {
			titletext.setTextColor(context.getResources().getColor(
					R.color.filter_item_selected_color));
			divider.setBackgroundResource(R.color.filter_item_selected_color);
		} else {
			titletext.setTextColor(context.getResources().getColor(
					R.color.filter_item_color));
			divider.setBackgroundResource(R.color.divider_color);
		}
		convertView.setOnClickListener(new OpenCardAdapterClickListener(this,
				position));
		return convertView;
	}
}
