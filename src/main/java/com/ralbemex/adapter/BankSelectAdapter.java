/*
 * Renders bank rows with a logo, name, description and checkbox, and ties the checkboxes to a list
 * of selected bank ids that the caller supplies. Each row's checkbox gets a BankCheckedListener
 * that edits that list and notifies the OnSelectionChangedListener, so the caller sees every
 * selection change through its own list.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.UnlineBankData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BankSelectAdapter extends BaseListAdapter<UnlineBankData>{
	
	/**
	 * This is the caller's list itself, not a copy, so both sides see the same edits.
	 */
	ArrayList<String> selectedBankIds;
	OnSelectionChangedListener selectionListener;

	public BankSelectAdapter(ArrayList<String> ids,Context context,OnSelectionChangedListener listener) {
		super(context);
		selectedBankIds = ids;
		selectionListener = listener;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.unline_bank_item, null);
		}
		final CheckBox check = ViewHolder.get(convertView, R.id.check_bank);
		ImageView imageView = ViewHolder.get(convertView, R.id.bank_img);
		TextView bankName = ViewHolder.get(convertView, R.id.bank_name);
		TextView bankInfo = ViewHolder.get(convertView, R.id.bank_info);
		// An empty bank id gets a fixed drawable, and a failed logo lookup falls back to a default
		// drawable.
		if (TextUtils.isEmpty(data.get(position).getBankId())) {
			imageView.setImageResource(R.drawable.applycarid_all);
		} else {
			try {
				imageView.setImageResource(RalbemexMap.getBankLogoById(data.get(position).getBankId()));
			} catch (Exception e) {
				imageView.setImageResource(R.drawable.voucher_quick_default);
			}
		}
		bankInfo.setText(data.get(position).getDesc());
		bankName.setText(data.get(position).getBankName());
		convertView.setOnClickListener(new BankItemClickListener(this,check));
		// Detaching first keeps setChecked below from firing a recycled row's previous listener,
		// which would add or remove that earlier position's bank id.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selectedBankIds.contains(data.get(position).getBankId()));
		check.setOnCheckedChangeListener(new BankCheckedListener(this,position));
		return convertView;
	}
	
	public interface OnSelectionChangedListener {
		public void onSelectionChanged(ArrayList<String> selectedIds);
	}
	
}
