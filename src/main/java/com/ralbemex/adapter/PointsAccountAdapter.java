/*
 * Expandable list with exactly one group, a points summary, whose children are the accounts in the
 * current PointsData. The group row shows the total when accounts exist; otherwise it shows a
 * prompt that leads to the bank list. Each child row shows one account and, on tap, opens a list
 * for its bank. setPointsData swaps the data without notifying the list.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.PointsAccountData;
import com.ralbemex.data.PointsData;
import com.huishuakapa6.credit.R;

public class PointsAccountAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts as an empty PointsData so the count and group view methods have an object to query
	 * before setPointsData is called.
	 */
	private PointsData pointsData = new PointsData();
	Context context;

	public PointsAccountAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list and an empty account list both give zero children.
		if(pointsData.getPointsAccountDataList()!=null && pointsData.getPointsAccountDataList().size()>0){
			return pointsData.getPointsAccountDataList().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pointsData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here; the list view only asks for positions below
		// getChildrenCount, which is zero when the list is null.
		return pointsData.getPointsAccountDataList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.pointslife_account_groupview, parent, false);
		}
		// Every branch below sets the text, compound drawable and click listener, so a recycled
		// group row carries nothing over from its previous use.
		TextView accountTitle = ViewHolder.get(convertView, R.id.account_title);
		ImageView arrowImage = ViewHolder.get(convertView, R.id.collect_sm_group_arrow);
		
		if(pointsData.getPointsAccountDataList()!=null && pointsData.getPointsAccountDataList().size()>0){
			accountTitle.setText(""+pointsData.getTotalPoints());
			arrowImage.setVisibility(View.VISIBLE);
			accountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			accountTitle.setOnClickListener(null);
		}else{
			// With no accounts, the title becomes a prompt with a trailing add icon, and tapping
			// it goes through BankListClickListener.
			accountTitle.setText("查询积分");
			arrowImage.setVisibility(View.GONE);
			Drawable drawable = context.getResources().getDrawable(R.drawable.add_bigger);
			accountTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			accountTitle.setOnClickListener(new BankListClickListener(this));
		}
		// The arrow icon is set even when the arrow is hidden, so it already matches the expanded
		// state once accounts appear.
		if(isExpanded){
			arrowImage.setImageResource(R.drawable.expand_close);
		}else{
			arrowImage.setImageResource(R.drawable.expand_open);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView==null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.pointslife_account_childview, parent, false);
		}
		ImageView bankLogo = ViewHolder.get(convertView, R.id.account_bank_logo);
		TextView bankName = ViewHolder.get(convertView, R.id.account_bankname);
		TextView pointsNum = ViewHolder.get(convertView, R.id.account_pointsnum);
		ViewHolder.get(convertView, R.id.divider);
		
		final PointsAccountData pointsAccountData = pointsData.getPointsAccountDataList().get(childPosition);
		bankLogo.setImageResource(RalbemexMap.getBankLogoById(pointsAccountData.getBankId()));
		bankName.setText(pointsAccountData.getBankName()+pointsAccountData.getCardNum());
		pointsNum.setText(""+pointsAccountData.getPoints());
		// A new listener is attached on every bind, so a recycled row opens the account it shows
		// now, not the one it showed before.
		convertView.setOnClickListener(new PointsAccountClickListener(this,pointsAccountData));
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	public void setPointsData(PointsData pointsData){
		this.pointsData = pointsData;
	}

}
