/*
 * Lists the items of one type string fixed at construction. setData keeps only the items of that
 * type, and getView picks a layout and fields for each type. QUICK and TOOL can show a local
 * drawable encoded in the picture URL, while the others load remote images with rounded display
 * options. Each row's tap goes to MainQuickItemClickListener, which sends a tracking event.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MainQuickAdapter extends BaseAdapter {
	Context context;
	/**
	 * Selects the placeholder image, the row layout and which items setData keeps.
	 */
	String type;
	private ArrayList<MainQuickNewData> items;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Corner radius in dp, converted to pixels for the displayer.
	 */
	private int roundRadius = 3;
	private int defaultImageRes = 0;

	public MainQuickAdapter(Context context, String type) {
		super();
		this.context = context;
		this.type = type;
		items = new ArrayList<MainQuickNewData>();
		// QUICK and POINT get their own placeholders; every other type, including unknown ones,
		// keeps default_big.
		defaultImageRes = R.drawable.default_big;
		if("QUICK".equals(this.type)) {
			defaultImageRes = R.drawable.voucher_quick_default;
		} else if("PACT".equals(this.type)) {
			defaultImageRes = R.drawable.default_big;
		} else if("SEM".equals(this.type)) {
			defaultImageRes = R.drawable.default_big;
		} else if("POINT".equals(this.type)) {
			defaultImageRes = R.drawable.loading_picture_square_big;
		} else if("CARDSHOW".equals(this.type)) {
			defaultImageRes = R.drawable.default_big;
		} else if("TOOL".equals(this.type)) {
			defaultImageRes = R.drawable.default_big;
		}
		// Loading and empty URI show the per-type placeholder, while a failed load always shows
		// default_big.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(defaultImageRes).showImageOnFail(R.drawable.default_big)
			.showImageForEmptyUri(defaultImageRes).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, roundRadius))).build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainQuickNewData item = items.get(position);
		if("QUICK".equals(type)) {
			// A recycled view is reused as is, which fits because one adapter instance only ever
			// inflates one layout.
			convertView = (convertView==null)?LayoutInflater.from(context).inflate(R.layout.main_quick_item, parent, false):convertView;
			ImageView logo = ViewHolder.get(convertView, R.id.main_quick_item_img);
			TextView title = ViewHolder.get(convertView, R.id.main_quick_item_title);
			String url = item.getPicUrl();
			// a local picture carries its drawable id after the marker
			if(!TextUtils.isEmpty(url) && url.contains("RALBEMEX.LOCAL.IMG")) {
				try {
					// The text left after replaceAll removes the marker (matched as a regular
					// expression) is parsed as an int. A non-numeric rest throws, the exception is
					// swallowed, and the view keeps its current image.
					logo.setImageResource(Integer.valueOf(url.replaceAll("RALBEMEX.LOCAL.IMG", "")));
				} catch(Exception e) {
				}
			} else {
				// Passes no display options, unlike the rounded imageOptions used for the other
				// types.
				Utility.displayImage(logo, url, defaultImageRes, null);
			}
			title.setText(item.getTitle());
		} else if("PACT".equals(type)) {
			convertView = (convertView==null)?LayoutInflater.from(context).inflate(R.layout.main_pact_item, parent, false):convertView;
			ImageView image = ViewHolder.get(convertView, R.id.main_pact_item_img);
			Utility.displayImage(image, item.getPicUrl(), defaultImageRes, imageOptions);
		} else if("SEM".equals(type)) {
			convertView = (convertView==null)?LayoutInflater.from(context).inflate(R.layout.main_sem_item, parent, false):convertView;
			ImageView image = ViewHolder.get(convertView, R.id.main_sem_item_img);
			Utility.displayImage(image, item.getPicUrl(), defaultImageRes, imageOptions);
		} else if("POINT".equals(type)) {
			convertView = (convertView==null)?LayoutInflater.from(context).inflate(R.layout.main_point_item, parent, false):convertView;
			TextView title = ViewHolder.get(convertView, R.id.main_point_item_title);
			TextView subTitle = ViewHolder.get(convertView, R.id.main_point_item_subtitle);
			ImageView image = ViewHolder.get(convertView, R.id.main_point_item_img);
			title.setText(item.getTitle());
			subTitle.setText(item.getSubTitle());
			Utility.displayImage(image, item.getPicUrl(), defaultImageRes, imageOptions);
		} else if("CARDSHOW".equals(type)) {
			convertView = (convertView==null)?LayoutInflater.from(context).inflate(R.layout.main_cardshow_item, parent, false):convertView;
			TextView title = ViewHolder.get(convertView, R.id.main_cardshow_item_title);
			TextView subTitle = ViewHolder.get(convertView, R.id.main_cardshow_item_subtitle);
			ImageView image = ViewHolder.get(convertView, R.id.main_cardshow_item_img);
			title.setText(item.getTitle());
			subTitle.setText(item.getSubTitle());
			Utility.displayImage(image, item.getPicUrl(), defaultImageRes, imageOptions);
		} else if("TOOL".equals(type)) {
			convertView = (convertView==null)?LayoutInflater.from(context).inflate(R.layout.main_tool_item, parent, false):convertView;
			ImageView logo = ViewHolder.get(convertView, R.id.main_tool_item_img);
			TextView title = ViewHolder.get(convertView, R.id.main_tool_item_title);
			String url = item.getPicUrl();
			if(!TextUtils.isEmpty(url) && url.contains("RALBEMEX.LOCAL.IMG")) {
				try {
					logo.setImageResource(Integer.valueOf(url.replaceAll("RALBEMEX.LOCAL.IMG", "")));
				} catch(Exception e) {
				}
			} else {
				Utility.displayImage(logo, url, defaultImageRes, null);
			}
			title.setText(item.getTitle());
		}
		// If type matches no branch, convertView is returned as given and may be null, so no
		// listener is attached.
		if(convertView != null) {
			// A new listener per bind ties the tap to the current item on a recycled view.
			convertView.setOnClickListener(new MainQuickItemClickListener(this, item));
		}
		return convertView;
	}

	/**
	 * Replaces the contents with only the items whose type equals this adapter's type, in their
	 * original order. An item with a null type is skipped, and no refresh is triggered here.
	 */
	public void setData(ArrayList<MainQuickNewData> newdatas) {
		items.clear();
		for(MainQuickNewData data:newdatas) {
			if(this.type.equals(data.getType())) {
				this.items.add(data);
			}
		}
	}
}
