/*
 * Fills a grid of tool cells, assuming four cells per row: only the first row shows a top line,
 * and only the first column shows a left line. Each real tool is wired to a ToolClickListener, and
 * a cell whose tool id is empty becomes a blank, non-clickable filler.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ToolInfo;
import com.huishuakapa6.credit.R;

public class ToolAdapter extends BaseListAdapter<ToolInfo> {
	public ToolAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tool_list_item, parent,false);
		}

		final ImageView toolImg = ViewHolder.get(convertView,R.id.toollist_item_img);
		final TextView toolTitle = ViewHolder.get(convertView,R.id.toollist_item_title);
		final View topLine = ViewHolder.get(convertView,R.id.toollist_item_top_line);
		final View leftLine = ViewHolder.get(convertView,R.id.toollist_item_left_line);
		final View rightline = ViewHolder.get(convertView,R.id.toollist_item_right_line);
		final View bottomLine = ViewHolder.get(convertView,R.id.toollist_item_bottom_line);
		// The first four positions form the top row, so position 2 shows a top line and position 5
		// does not.
		if (position < 4) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
		}
		// Positions 0, 4 and 8 start a row and show a left line; position 5 (5 % 4 = 1) does not.
		if (position % 4 == 0) {
			leftLine.setVisibility(View.VISIBLE);
		} else {
			leftLine.setVisibility(View.GONE);
		}
		ToolInfo info = data.get(position);
		if (TextUtils.isEmpty(info.getId())) {
			// INVISIBLE rather than GONE keeps the empty cell taking up its space.
			toolImg.setVisibility(View.INVISIBLE);
			toolTitle.setVisibility(View.INVISIBLE);
			convertView.setClickable(false);
		} else {
			convertView.setClickable(true);
			toolImg.setVisibility(View.VISIBLE);
			toolTitle.setVisibility(View.VISIBLE);
			toolImg.setImageResource(info.getIcorn());
			toolTitle.setText(info.getName());
			convertView.setOnClickListener(new ToolClickListener(this,info));
		}
		return convertView;
	}

}
