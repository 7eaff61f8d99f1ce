/*
 * Shows a two-level list of record details. Each outer row shows a title and a count and embeds an
 * InnerListView filled by a DetailItemAdapter built from that record's string list. Inner rows are
 * numbered from 1 and padded with dimensions read when each DetailItemAdapter is built. A footer
 * divider appears only when the record has detail strings.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.data.RecordDetail;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.List;

public class RecordListAdapter extends BaseListAdapter<RecordDetail> {

	private TextView titleView;
	private TextView countView;
	private InnerListView detailList;
	private View footerDivider;

	/**
	 * The raw List goes straight to BaseListAdapter, and its items are read back as RecordDetail.
	 */
	public RecordListAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.detail_record_list_item, parent, false);
		}
		RecordDetail record = data.get(position);
		titleView = (TextView) ViewHolder.get(convertView, R.id.title);
		countView = (TextView) ViewHolder.get(convertView, R.id.record_count);
		detailList = (InnerListView) ViewHolder.get(convertView, R.id.detail_list);
		footerDivider = ViewHolder.get(convertView, R.id.footer_divider);
		
		titleView.setText(record.getDetailTitle());
		countView.setText(record.getDetailCount() + "");
		// A new inner adapter is made on every bind, so a recycled row always shows the current
		// record's details.
		DetailItemAdapter detailItemAdapter = new DetailItemAdapter(context, record.getDetailList());
		detailList.setAdapter(detailItemAdapter);
		detailItemAdapter.notifyDataSetChanged();
		// Divider visibility follows Utility.isListNotEmpty on the same list the inner adapter
		// shows.
		if (Utility.isListNotEmpty(record.getDetailList())) {
			footerDivider.setVisibility(View.VISIBLE);
		} else {
			footerDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

	class DetailItemAdapter extends BaseListAdapter<String> {

		int paddingH;
		int paddingV;

		public DetailItemAdapter(Context context, List<String> data) {
			super(context, data);
			initMargins();
		}

		/**
		 * getDimension returns pixels as a float, and the cast truncates it, so 15.75 becomes 15.
		 */
		public void initMargins() {
			this.paddingH = (int) context.getResources().getDimension(R.dimen.default_margin);
			this.paddingV = (int) context.getResources().getDimension(R.dimen.credit_info_report_margin);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			// Builds a new row each time and ignores convertView, so no view state carries over
			// between positions.
			LinearLayout detailLayout = new LinearLayout(context);
			AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			detailLayout.setLayoutParams(lp1);
			detailLayout.setOrientation(LinearLayout.HORIZONTAL);
			detailLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
			TextView numberView = new TextView(context);
			numberView.setTextColor(context.getResources().getColor(R.color.read_color));
			// With a single argument, setTextSize is in sp units.
			numberView.setTextSize(15);
			TextView titleView = new TextView(context);
			titleView.setTextColor(context.getResources().getColor(R.color.read_color));
			titleView.setTextSize(15);
			// Positions are zero-based, so the first string is labelled "1.".
			numberView.setText((position + 1) + ".");
			titleView.setText(data.get(position));
			detailLayout.addView(numberView);
			detailLayout.addView(titleView);
			return detailLayout;
		}

	}

}
