/*
 * List adapter for supermarket offers. setItems copies a new list in and refreshes the view.
 * getView fills each row with a rounded logo loaded through Utility, the name, a month.day date
 * range and the title. The image options are built once in the constructor and shared by every
 * row.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.SupermarketData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SupermarketAdapter extends BaseAdapter {

	private List<SupermarketData> items;
	private Context context;

	/**
	 * These row views are fields, not a per-row holder. getView looks them up again for each row
	 * before writing, so they only hold the row currently being bound.
	 */
	private ImageView logoImage;
	private TextView nameText;
	private TextView titleText;
	private TextView durationText;

	private DisplayImageOptions displayOptions;
	
	/**
	 * The pattern has no year, so a range such as 03.01-03.15 does not show which year it falls
	 * in.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");

	public SupermarketAdapter(Context context) {
		this.context = context;
		items = new ArrayList<SupermarketData>();
		// Loading, failed and empty-URL images all fall back to the default logo. Images are
		// cached in memory and on disk, decoded as RGB_565, and drawn with corners rounded by 4 dp
		// converted to pixels.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.poi_default_logo)
				.showImageOnFail(R.drawable.poi_default_logo)
				.showImageForEmptyUri(R.drawable.poi_default_logo)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0F))).build();
	}

	/**
	 * The incoming list is copied into the adapter's own list, so later changes to the caller's
	 * list do not show until setItems is called again.
	 */
	public void setItems(List<SupermarketData> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.supermarket_list_item, parent, false);
		}
		logoImage = ViewHolder.get(convertView, R.id.supermarket_logo);
		nameText = ViewHolder.get(convertView, R.id.supermarket_name);
		durationText = ViewHolder.get(convertView,
				R.id.supermarket_durationtime);
		titleText = ViewHolder.get(convertView, R.id.supermarket_title);

		SupermarketData supermarketData = items.get(position);
		
		Utility.displayImageWithNetworkCheck(context, logoImage, supermarketData.getLogoUrl(), R.drawable.poi_default_logo,displayOptions);

		nameText.setText(supermarketData.getSupermarketName());

		// The range is written only when both dates exist; otherwise the text view is
		// cleared.
		if(supermarketData.getStartDate()!=null && supermarketData.getEndDate()!=null){
			durationText.setText(dateFormat.format(supermarketData.getStartDate()) + "-"
					+ dateFormat.format(supermarketData.getEndDate()));
		} else {
			durationText.setText("");
		}
		titleText.setText(supermarketData.getTitle());
		return convertView;
	}

}
