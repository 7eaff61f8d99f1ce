/*
 * Shows PublishInfo items as rows with a rounded network image, a title and a view count; each row
 * opens its page through PreferentialClickListener. Images load with Universal Image Loader
 * options built once in the constructor: default_mid as the loading, failure and empty-URI image,
 * memory and disk caching, and RGB_565 bitmaps. Each bind normally plays a scale pulse on the row.
 * While a highlight is pending, only the row at highlightPosition pulses, and binding that row
 * clears the flag. addItems appends and setItems replaces; neither notifies the list.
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

import com.ralbemex.data.PublishInfo;
import com.ralbemex.util.Utility;
import com.ralbemex.util.ViewAnimHelper;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PreferentialAdapter extends BaseAdapter{
	private ArrayList<PublishInfo> items;
	Context context;
	private ImageView picView;
	private TextView titleView,lookView;
	private DisplayImageOptions logoOptions; 
	/**
	 * In dp, converted to pixels once when the displayer is built, so changing it later does not
	 * affect logoOptions.
	 */
	private int cornerRadius=10; //圆角
	private int highlightPosition;
	/**
	 * Static, so the pending flag is shared by every instance of this adapter and can be set
	 * without one.
	 */
	public static boolean highlightPending = false;
	
	public PreferentialAdapter(Context a_context){
		context = a_context;	
		items = new ArrayList<PublishInfo>();
		
		logoOptions = new DisplayImageOptions.Builder()
		  .showImageOnLoading(R.drawable.default_mid)
		  .showImageOnFail(R.drawable.default_mid)
		  .showImageForEmptyUri(R.drawable.default_mid)
		  .cacheInMemory(true)
		  .cacheOnDisk(true)
		  .bitmapConfig(Bitmap.Config.RGB_565)
		  .displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, cornerRadius)))
		  .build();
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PublishInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * With needHighlight true, only the row at position pulses on its next bind, and the pending
	 * flag is then cleared.
	 */
	public void setHighlight(boolean needHighlight, int position){
		highlightPending = needHighlight;
		highlightPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_youhuilist, parent, false);
		}
		PublishInfo itemInfo=items.get(position);
		picView = (ImageView)ViewHolder.get(convertView, R.id.youhui_item_img);
		titleView = (TextView) ViewHolder.get(convertView, R.id.youhui_item_title);
		lookView = (TextView) ViewHolder.get(convertView, R.id.youhui_item_look);
		
		Utility.displayImageWithNetworkCheck(context, picView, itemInfo.getPicUrl(), R.drawable.default_mid, logoOptions);
		titleView.setText(itemInfo.getTitle());
		lookView.setText(itemInfo.getViewcount());
		// A new listener is made on each bind with this row's item, so a recycled view opens the
		// page it now shows.
		convertView.setOnClickListener(new PreferentialClickListener(this, itemInfo));
		// While pending, rows other than highlightPosition get no pulse. Once that row binds, the
		// flag clears and every later bind pulses again.
		if(highlightPending){
			if(position == highlightPosition){
				ViewAnimHelper.startScalePulse(convertView);
				highlightPending = false;
			}
		}else{
			ViewAnimHelper.startScalePulse(convertView);
		}
		return convertView;
	}
	
	public void addItems(ArrayList<PublishInfo> a_data){
		items.addAll(a_data);
	}
	
	public void setItems(ArrayList<PublishInfo> a_data){
		items.clear();
		items.addAll(a_data);
	}

}
