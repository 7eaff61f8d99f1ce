/*
 * Shows each supported bank as a CardInfoView with a logo, the bank name, and a line on which
 * import ways it supports. The name is turned into a bank id and then into a BankInfo through
 * RalbemexMap, and a null BankInfo gets the default logo. The info parts are hidden only once,
 * when a view is first built.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbemex.data.BankInfo;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.SupportBankData;
import com.ralbemex.ui.CardInfoView;
import com.huishuakapa6.credit.R;

public class BankSupportAdapter extends BaseListAdapter<SupportBankData> {

	public BankSupportAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		SupportBankData data = this.data.get(position);
		  if(convertView == null){
			   convertView = new CardInfoView(context);
			   ((CardInfoView)convertView).getInfoTop().setVisibility(View.GONE);
			   ((CardInfoView)convertView).getInfoBottom().setVisibility(View.GONE);
		  }
		  BankInfo info = RalbemexMap.getBankInfoById(RalbemexMap.getBankIdByName(data.getBankName()));
		  ImageView logo = ((CardInfoView)convertView).getBankLogoView();
		  if (info != null) logo.setImageResource(info.getlogoResId());
		  else logo.setImageResource(R.drawable.poi_default_logo);
		  ((CardInfoView)convertView).getBankTop().setText(data.getBankName());
		  // Boolean.TRUE.equals and Boolean.FALSE.equals treat a null flag as neither value. So
		  // only the exact pairs ebank true with email false, or ebank false with email true, get
		  // the single-method texts. Any other case, such as both true, both false, or ebank true
		  // with email null, shows the combined "email and online banking" text.
		  if(Boolean.TRUE.equals(data.getSupportEbank()) && Boolean.FALSE.equals(data.getSupportEmail())){
			  ((CardInfoView)convertView).getBankBottom().setText("支持网银导入");
		  }else if (Boolean.FALSE.equals(data.getSupportEbank()) && Boolean.TRUE.equals(data.getSupportEmail())) {
			  ((CardInfoView)convertView).getBankBottom().setText("支持邮箱导入");
		  }else {
			  ((CardInfoView)convertView).getBankBottom().setText("支持邮箱、网银导入");
		  }
		return convertView;
	}

}
