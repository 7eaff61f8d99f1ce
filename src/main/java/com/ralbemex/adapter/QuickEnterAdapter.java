/*
 * Lists quick-entry topics as a title and an icon, and each row opens its topic through
 * QuickEnterClickListener. Titles cycle through four colours by position. Each icon is either
 * loaded from a URL through Utility or taken from a local resource id that follows a fixed marker
 * in the URL.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralbemex.data.QuickEnterData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class QuickEnterAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<QuickEnterData> items;
	/**
	 * These options are shared by every row: they show a fixed placeholder while loading, on
	 * failure and for an empty URL, and cache in memory and on disk.
	 */
	private DisplayImageOptions options;
	private static final  int[] titleColors = new int[] {
		R.color.voucher_topic_quick_title1_color,R.color.voucher_topic_quick_title2_color,
		R.color.voucher_topic_quick_title3_color,R.color.voucher_topic_quick_title4_color
	};
	
	public QuickEnterAdapter (Context context) {
		this.context = context;
		items = new ArrayList<QuickEnterData>();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.poi_default_logo)
		.showImageOnFail(R.drawable.poi_default_logo)
		.showImageForEmptyUri(R.drawable.poi_default_logo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the QuickEnterData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.topic_quick_item, parent, false);
		}
		
		TextView title = ViewHolder.get(convertView, R.id.topic_quick_item_title);
		ImageView image = ViewHolder.get(convertView, R.id.topic_quick_item_img);
		title.setText(items.get(position).getTitle());
		// Position modulo 4 picks the colour: row 5 gives index 1, the second title colour.
		title.setTextColor(context.getResources().getColor(titleColors[position%4]));
		// Empty URLs also go to the loader, whose options include a placeholder for an empty URI.
		if (TextUtils.isEmpty(items.get(position).getPicUrl()) || !items.get(position).getPicUrl().contains("local.ralbemex.img")) {
			Utility.displayImage(image,items.get(position).getPicUrl(), R.drawable.voucher_quick_default, options);
		} else {
			// The marker is stripped and the rest is parsed as an integer resource id; if parsing
			// or setting the image fails, the image view is left as it was.
			String str = items.get(position).getPicUrl().replaceAll("local.ralbemex.img", "");
			int resourceId = -1;
			try {
				resourceId = Integer.valueOf(str);
				image.setImageResource(resourceId);
			} catch(Exception ex){
				//DoNothing
			}
		}
		
		convertView.setOnClickListener(new QuickEnterClickListener(this,position));
		return convertView;
	}
	
	/**
	 * Replaces the contents in place and notifies no observers, so the caller must trigger the
	 * refresh.
	 */
	public void setItems(ArrayList<QuickEnterData> datas) {
		items.clear();
		items.addAll(datas);
	}

}
