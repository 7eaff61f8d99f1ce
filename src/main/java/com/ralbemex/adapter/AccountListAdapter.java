/*
 * Binds each CreditInfoAccountData to a reused account_list_item row. The row shows the account
 * name, the last update date as yyyy-MM-dd and the report count text, and it gets a
 * CreditAccountClickListener that carries the adapter and that account. The row views are looked
 * up through ViewHolder.get on every call, so the view fields only hold the views of the most
 * recently bound row.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbemex.data.CreditInfoAccountData;
import com.huishuakapa6.credit.R;

import java.text.SimpleDateFormat;

public class AccountListAdapter extends BaseListAdapter<CreditInfoAccountData>{

	private TextView nameView;
	private TextView dateView;
	private TextView rightView;
	
	/**
	 * One formatter instance is shared by every row, and it pads month and day to two digits.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public AccountListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.account_list_item, parent, false);
		}
		CreditInfoAccountData account = data.get(position);
		nameView = (TextView) ViewHolder.get(convertView, R.id.name);
		dateView = (TextView) ViewHolder.get(convertView, R.id.date);
		rightView = (TextView) ViewHolder.get(convertView, R.id.right);
		
		nameView.setText(account.getAccount());
		// The date is set only when getLastUpdateTime is not null, and cleared otherwise.
		if(account.getLastUpdateTime()!=null){
			dateView.setText(dateFormat.format(account.getLastUpdateTime()));
		}else{
			dateView.setText("");
		}
		// With no reports the count text is cleared. State 500 appends the in-progress suffix to
		// the count.
		if(account.getReportNum()>0){
			if(account.getState()==500){
				// Example: reportNum 3 with state 500 shows "3份(最新报告申请中)", and with any other
				// state it shows "3份".
				rightView.setText(account.getReportNum()+"份(最新报告申请中)");
			}else{
				rightView.setText(account.getReportNum()+"份");
			}
		}else{
			rightView.setText("");
		}
		// A new listener is made on every bind, so a recycled row never keeps the previous
		// account.
		convertView.setOnClickListener(new CreditAccountClickListener(this, account));
		return convertView;
	}

}
