/*
 * Drives an expandable bill list. Each group is a BillData whose header shows its month,
 * billing-day range, amount and a state label, and whose children are the rows of its
 * BillDetailList. setGroups replaces the groups without notifying observers. IDs are plain
 * positions and hasStableIds is false, so the list cannot track rows across data changes. Children
 * cannot be selected.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BillData;
import com.ralbemex.data.BillDetailData;
import com.ralbemex.data.BillTitleData;
import com.ralbemex.ui.CustomTextView;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BillExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Owned by the adapter. setGroups copies entries into this list rather than keeping the
	 * caller's list.
	 */
	private ArrayList<BillData> groups;
	
	public BillExpandableAdapter(Context context){
		this.context = context;
		groups = new ArrayList<BillData>();
	}
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getBillDetailList() must return a non-null list for every group, because this method and
		// getChild/getChildView index into it directly.
		return groups.get(groupPosition).getBillDetailList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getBillDetailList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only the child position, so ids repeat across groups. This is tolerated
		// because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_item_parent, parent,false);
		}
		TextView monthView = ViewHolder.get(convertView, R.id.bill_item_parent_month);
		TextView billDayView = ViewHolder.get(convertView, R.id.bill_item_parent_billday);
		TextView moneyView = ViewHolder.get(convertView, R.id.bill_item_parent_money);
		ImageView arrowView = ViewHolder.get(convertView, R.id.bill_item_parent_arrow);
		TextView stateView = ViewHolder.get(convertView, R.id.bill_item_parent_state);
		BillTitleData titleData = groups.get(groupPosition).getTitleData();
		// An empty month or "0" marks a bill not yet issued. Example: month "" with start day "05"
		// shows "未出" and "05-至今", while month "3" with start "05" and end "04" shows "账单日：05-04".
		if(!TextUtils.isEmpty(titleData.getMonth()) && !"0".equals(titleData.getMonth())){
			monthView.setText(titleData.getMonth());
			if(!TextUtils.isEmpty(titleData.getStartDay())){
				billDayView.setText("账单日："+ titleData.getStartDay() + "-" + titleData.getEndDay());
			}else {
				billDayView.setText("");
			}
		}else {
			monthView.setText("未出");
			if(!TextUtils.isEmpty(titleData.getStartDay())){
				billDayView.setText(titleData.getStartDay() + "-至今");
			}else {
				billDayView.setText("");
			}
		}
		// Only the first group shows the state label and uses color1 for the amount; every other
		// group hides the label and uses color2. Both branches set their values so recycled
		// headers do not keep the first group's look.
		if(groupPosition==0){
			stateView.setVisibility(View.VISIBLE);
			moneyView.setTextColor(context.getResources().getColor(R.color.card_detail_item_parent_color1));
		}else {
			stateView.setVisibility(View.GONE);
			moneyView.setTextColor(context.getResources().getColor(R.color.card_detail_item_parent_color2));
		}
		moneyView.setText(titleData.getMoney());
		
		// The arrow is set on every bind from isExpanded, so it follows expand and collapse as the
		// list rebinds the header.
		if(isExpanded){
			arrowView.setImageResource(R.drawable.card_item_parent_up);
		}else {
			arrowView.setImageResource(R.drawable.card_item_parent_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_item_child, parent,false);
		}
		View allLineTopView = ViewHolder.get(convertView, R.id.bill_item_child_alltopline);
		View allLineBottomView = ViewHolder.get(convertView, R.id.bill_item_child_allbtmline);
		View lineBottomView = ViewHolder.get(convertView, R.id.bill_item_child_btmline);
		TextView dayView = ViewHolder.get(convertView, R.id.bill_item_child_day);
		CustomTextView descView = ViewHolder.get(convertView, R.id.bill_item_child_desc);
		TextView moneyView = ViewHolder.get(convertView, R.id.bill_item_child_money);
		TextView typeView = ViewHolder.get(convertView, R.id.bill_item_child_type);
		
		BillDetailData detailData = groups.get(groupPosition).getBillDetailList().get(childPosition);
		// The last child gets the full-width bottom line instead of the inner one, and the first
		// child gets the full-width top line. A group with one child shows both full-width lines
		// and no inner line.
		if(isLastChild){
			allLineBottomView.setVisibility(View.VISIBLE);
			lineBottomView.setVisibility(View.GONE);
		}else {
			allLineBottomView.setVisibility(View.GONE);
			lineBottomView.setVisibility(View.VISIBLE);
		}
		if(childPosition == 0){
			allLineTopView.setVisibility(View.VISIBLE);
		}else {
			allLineTopView.setVisibility(View.GONE);
		}
		dayView.setText(detailData.getDay());
		descView.setText(detailData.getDesc());
		moneyView.setText(detailData.getMoney());
		// A money text that Float.valueOf cannot parse, such as null, empty, or "1,200.00", leaves
		// 0 and gets the incoming color. Example: "-35.5" parses below zero and gets the outgoing
		// color.
		float money = 0f;
		try {
			money = Float.valueOf(detailData.getMoney());
		} catch (Exception e) {
			
		}
		if(money < 0){
			moneyView.setTextColor(context.getResources().getColor(R.color.card_detail_item_child_out_color));
		}else {
			moneyView.setTextColor(context.getResources().getColor(R.color.card_detail_item_child_in_color));
		}
		typeView.setText(detailData.getType());
		return convertView;
	}

	/**
	 * Child rows never report as selectable, so tapping a detail row does not trigger child-click
	 * selection.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setGroups(ArrayList<BillData> data) {
		groups.clear();
		groups.addAll(data);
	}

}
