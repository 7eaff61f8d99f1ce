/*
 * Lists card entries, each with a name and a logo loaded through the image loader. Every row but
 * the last has a divider, and a marker shows on cards the user has collected.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralbemex.data.OpenCardDetailData;
import com.huishuakapa6.credit.R;
import com.ralbemex.util.Utility;

public class OpenCardAdapter extends BaseListAdapter<OpenCardDetailData> {
	private TextView titleView;
	private ImageView logoView;
	private DisplayImageOptions options;
	private View dividerView;
	private View collectView;

	public OpenCardAdapter(Context context) {
		super(context);
		initOptions();
	}

	/**
	 * The default logo stands in while loading, on failure and for an empty URL. Images are cached
	 * in memory and on disk and decoded as RGB_565, which uses two bytes per pixel.
	 */
	public void initOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poi_default_logo)
				.showImageOnFail(R.drawable.poi_default_logo)
				.showImageForEmptyUri(R.drawable.poi_default_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 创建配置过得DisplayImageOption对象
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.focus_card_list_item, parent, false);
		}
		// These fields are reassigned on every call, so they only ever point at the row being
		// bound now and hold no per-row state.
		titleView = ViewHolder.get(convertView, R.id.focus_card_item_title);
		logoView = ViewHolder.get(convertView, R.id.focus_card_list_img);
		dividerView = ViewHolder.get(convertView, R.id.divider);
		collectView = ViewHolder.get(convertView, R.id.collect_view);
		OpenCardDetailData item = data.get(position);
		titleView.setText(item.getCardName());
		Utility.displayImageWithNetworkCheck(context,logoView, item.getLogoUrl(), 
				R.drawable.poi_default_logo, options);
		// Hides the divider for the final row only, so with 5 items only position 4 has none.
		if(position == data.size()-1){
			dividerView.setVisibility(View.GONE);
		}else{
			dividerView.setVisibility(View.VISIBLE);
		}
		// Both branches set visibility, so a recycled row never keeps the previous card's marker.
		if(item.getHaveCollect()){
			collectView.setVisibility(View.VISIBLE);
		}else{
			collectView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
