/*
 * Draws support counts as vertical progress bars. In the default mode each row shows two values
 * whose bars are scaled to their sum. setCompact(true) hides the second column and scales the
 * first value against the largest first value in the whole list. Rows that are already bound keep
 * the old mode until they are bound again.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.CompareSupportChartData;
import com.ralbemex.ui.VerticalProgressBar;
import com.huishuakapa6.credit.R;

public class SupportChartAdapter extends BaseListAdapter<CompareSupportChartData> {
	private boolean compact=false;

	public SupportChartAdapter(Context context) {
		super(context);
		compact = false;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.p2psuportchart_item, parent, false);
		}
		TextView percent01Value=ViewHolder.get(convertView, R.id.p2psuportchart_item_value01);
		TextView percent02Value=ViewHolder.get(convertView, R.id.p2psuportchart_item_value02);
		VerticalProgressBar percent01Bar=ViewHolder.get(convertView, R.id.p2psuportchart_item_percent01);
		VerticalProgressBar percent02Bar=ViewHolder.get(convertView, R.id.p2psuportchart_item_percent02);
		TextView title=ViewHolder.get(convertView, R.id.p2psuportchart_item_title);
		View data02=ViewHolder.get(convertView, R.id.p2psuportchart_item_data02);
		CompareSupportChartData chartData = data.get(position);
		title.setText(chartData.getTitle());
		if (compact){
			data02.setVisibility(View.GONE);
			percent01Value.setText(chartData.getValue1()+chartData.getUintDesc());
			// An unparseable value gives a progress of 0.
			int curProgress=0;
			try {
				curProgress = Integer.valueOf(chartData.getValue1());
			}catch (Exception e){
			}
			// computeMaxValue scans the whole list each time a row is bound.
			percent01Bar.setMax(computeMaxValue());
			percent01Bar.setProgress(curProgress);
		}else {
			data02.setVisibility(View.VISIBLE);
			percent01Value.setText(chartData.getValue1() + chartData.getUintDesc());
			percent02Value.setText(chartData.getValue2() + chartData.getUintDesc());
			// Example: 3 and 1 give a max of 4, so the bars fill 75% and 25%. 0 and 0 give a max
			// of 1, so both bars are empty. If parsing fails, the defaults 1, 1 and 2 fill each
			// bar halfway, unless value1 has already parsed.
			int maxValue = 2;
			int value1 = 1;
			int value2 = 1;
			try {
				value1 = Integer.valueOf(chartData.getValue1());
				value2 = Integer.valueOf(chartData.getValue2());
				maxValue = (value1 + value2) > 0 ? value1 + value2 : 1;
			} catch (Exception e) {

			}
			percent01Bar.setMax(maxValue);
			percent02Bar.setMax(maxValue);
			percent01Bar.setProgress(value1);
			percent02Bar.setProgress(value2);
		}
		return convertView;
	}

	/**
	 * Returns the largest value1 in the list. If an item fails to parse, the scan stops and
	 * returns the largest value so far, and an empty list returns 0.
	 */
	private int computeMaxValue(){
		int maxValue=0;
		try {
			for (CompareSupportChartData item : data) {
				int itemValue = Integer.valueOf(item.getValue1());
				maxValue=itemValue>maxValue?itemValue:maxValue;
			}
		}catch (Exception e){

		}
		return maxValue;
	}

	public void setCompact(boolean compact){
		this.compact=compact;
	}
}
