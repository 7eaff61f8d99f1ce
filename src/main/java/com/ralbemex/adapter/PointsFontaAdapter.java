/*
 * Binds points-exchange items into pointslife_list_item rows: title, up to two exchange types, an
 * optional original price, an optional required amount, a network image, a bank background chosen
 * by bank id and a short bank name. Optional parts are set to GONE when their data is missing, and
 * each bind sets both visible and hidden states because rows are recycled. A click on a row goes
 * to FontaDetailClickListener with that row's item. The image options are built once in the
 * constructor and used for every row.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.ExchangeTypeData;
import com.ralbemex.data.FontaData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PointsFontaAdapter extends BaseListAdapter<FontaData> {

	private ImageView logoImage;

	private View priceLayout;
	private TextView originalPriceText;
	private TextView titleText;
	private TextView requiredText;
	private TextView exchangeTypeText1;
	private TextView exchangeTypeText2;
	private TextView exchangeNowButton;
	private TextView bankNameText;
	private ImageView bankBgImage;

	private View requiredLayout;

	private DisplayImageOptions displayOptions;

	public PointsFontaAdapter(Context context) {
		super(context);
		initOptions();
	}

	/**
	 * Loading, failed and empty-URL images all fall back to the default logo. Pictures are cached
	 * in memory and on disk, decoded as RGB_565 (two bytes per pixel instead of four for
	 * ARGB_8888), and drawn with corners rounded by 4dp converted to pixels.
	 */
	public void initOptions(){
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.poi_default_logo)
				.showImageOnFail(R.drawable.poi_default_logo)
				.showImageForEmptyUri(R.drawable.poi_default_logo)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0F))).build();
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.pointslife_list_item, parent, false);
		}
		titleText = ViewHolder.get(convertView, R.id.fonta_list_title);
		requiredText = ViewHolder.get(convertView, R.id.fonta_list_content1);
		exchangeTypeText1 = ViewHolder.get(convertView, R.id.fonta_list_content2);
		exchangeTypeText2 = ViewHolder.get(convertView, R.id.fonta_list_content3);
		exchangeNowButton = ViewHolder.get(convertView, R.id.exchange_now_btn);
		originalPriceText = ViewHolder.get(convertView, R.id.fonta_list_original_price);
		this.priceLayout = ViewHolder.get(convertView, R.id.price);
		bankNameText = ViewHolder.get(convertView, R.id.fonta_bank_name);
		requiredLayout = ViewHolder.get(convertView, R.id.required);
		logoImage = ViewHolder.get(convertView, R.id.fonta_list_img);
		bankBgImage =ViewHolder.get(convertView, R.id.fonta_bank_bg);

		final FontaData fontaData = data.get(position);
		titleText.setText(fontaData.getTitle());
		// Only the first two exchange types are shown. A null list hides both text views and a
		// one-entry list hides the second; with three types, entries 0 and 1 show and the third is
		// dropped.
		if(fontaData.getExchangeTypeList()!=null && fontaData.getExchangeTypeList().size()>0){
			ExchangeTypeData exchangeTypeData = fontaData.getExchangeTypeList().get(0);
			exchangeTypeText1.setText(exchangeTypeData.getExchangetype());
			exchangeTypeText1.setVisibility(View.VISIBLE);
		}else{
			exchangeTypeText1.setVisibility(View.GONE);
		}
		if(fontaData.getExchangeTypeList()!=null && fontaData.getExchangeTypeList().size()>1){
			ExchangeTypeData exchangeTypeData = fontaData.getExchangeTypeList().get(1);
			exchangeTypeText2.setText(exchangeTypeData.getExchangetype());
			exchangeTypeText2.setVisibility(View.VISIBLE);
		}else{
			exchangeTypeText2.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(fontaData.getOriginalPrice())){
			originalPriceText.setText(fontaData.getOriginalPrice());
			priceLayout.setVisibility(View.VISIBLE);
		}else{
			priceLayout.setVisibility(View.GONE);
		}
		// A required amount of zero or less hides its layout; a positive one is shown as plain
		// digits.
		if(fontaData.getRequired()>0){
			requiredText.setText(""+fontaData.getRequired());
			requiredLayout.setVisibility(View.VISIBLE);
		}else{
			requiredLayout.setVisibility(View.GONE);
		}
		Utility.displayImageWithNetworkCheck(context, logoImage, fontaData.getPicUrl(), R.drawable.poi_default_logo,displayOptions);
		bankBgImage.setImageResource(RalbemexMap.getFontaBgByBankId(fontaData.getBankId()));
		String bankSimpleName = RalbemexMap.getBankSimpleNameByName(fontaData.getBankName());
		// Names longer than two characters are split over two lines
		if(bankSimpleName.length()>2){
			StringBuffer sb = new StringBuffer();
			char[] chars = bankSimpleName.toCharArray();
			sb.append(chars, 0, 2);
			sb.append("\n");
			sb.append(chars, 2, chars.length-2);
			bankSimpleName = sb.toString();
		}
		bankNameText.setText(bankSimpleName);
		convertView.setOnClickListener(new FontaDetailClickListener(this,fontaData));
		return convertView;
	}

}
