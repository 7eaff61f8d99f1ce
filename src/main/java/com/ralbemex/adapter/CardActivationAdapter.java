/*
 * Shows each card-activation entry as a CardInfoView with only the bank logo and bank name filled
 * in; clicking a row hands its card to an ActivationWayClickListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.data.CardActivationData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.ui.CardInfoView;

public class CardActivationAdapter extends BaseListAdapter<CardActivationData> {

	public CardActivationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		CardActivationData card = data.get(position);
		// The three sections are hidden only when the view is first built, and a recycled view
		// keeps them hidden. Any convertView passed back must be a CardInfoView, or the casts
		// fail.
		if (convertView == null) {
			convertView = new CardInfoView(context);
			((CardInfoView)convertView).getInfoTop().setVisibility(View.GONE);
			((CardInfoView)convertView).getInfoBottom().setVisibility(View.GONE);
			((CardInfoView)convertView).getBankBottom().setVisibility(View.GONE);
		}
		((CardInfoView)convertView).getBankLogoView()
				.setImageResource(
						RalbemexMap.getBankInfoById(card.getIbankid())
								.getlogoResId());
		((CardInfoView)convertView).getBankTop().setText(card.getCbankname());
		convertView.setOnClickListener(new ActivationWayClickListener(this,card));
		return convertView;
	}

}
