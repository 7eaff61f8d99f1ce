/*
 * Binds open-card offer entries to list rows. Each row is a CardInfoView showing a bank logo
 * looked up by bank id, the bank name and an offer count, and while clickEnabled is true a click
 * opens the card's link through OpenCardInfoClickListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.OpenCardData;
import com.ralbemex.ui.CardInfoView;
import com.huishuakapa6.credit.R;

import java.util.List;

public class OpenCardInfoAdapter<T> extends BaseListAdapter {

	private ImageView logoView;
	private TextView bankNameView;
	private TextView personNumView;
	private TextView benefitView;

	private boolean clickEnabled = true;

	public OpenCardInfoAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// The adapter's list is raw, so each entry is cast here, and an entry that is not an
		// OpenCardData throws ClassCastException.
		OpenCardData card = (OpenCardData) data.get(position);
		if (convertView == null) {
			convertView = new CardInfoView(context);
		}
		logoView = ViewHolder.get(convertView, R.id.back_logo);
		personNumView = ViewHolder.get(convertView, R.id.person_num);
		bankNameView = ViewHolder.get(convertView, R.id.bank_info_name);
		benefitView = ViewHolder.get(convertView, R.id.bank_info_num);

		logoView.setImageResource(RalbemexMap.getBankLogoById(card
			.getmBankId()));
		// The count is followed by the offers label, so 3 becomes "3条优惠".
		benefitView.setText(card.getmYouNum() + "条优惠");
		bankNameView.setText(card.getmBankName());
		// Cleared on every bind so a recycled row never keeps an earlier card's text.
		personNumView.setText("");
		if (clickEnabled) {
			convertView.setOnClickListener(new OpenCardInfoClickListener(this, card));
		}
		return convertView;
	}

}
