/*
 * Shows shops as cells with a rounded logo, the title and a colored "共<count>张券" line built from
 * the subtitle, and hides the right divider on every third position. Tapping a cell hands the shop
 * to ShopClickListener. setShops replaces the data without notifying, and the context field is
 * package-visible for the listener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter{
	/**
	 * Package-visible so ShopClickListener can start activities and show toasts from it.
	 */
	Context context;
	private ArrayList<MainQuickData> shops;
	private DisplayImageOptions imageOptions;
	
	public ShopListAdapter(Context context){
		this.context = context;
		shops = new ArrayList<MainQuickData>();
		// One placeholder covers loading, failure and a missing URL, and corners are rounded by 4
		// dp converted to pixels.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.poi_default_logo)
		.showImageOnFail(R.drawable.poi_default_logo)
		.showImageForEmptyUri(R.drawable.poi_default_logo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(Utility.dipToPx(context, 4.0F)))
		.build();
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_shop_item, parent, false);
		}
		MainQuickData curMainQuickData = shops.get(position);
		ImageView image = (ImageView) ViewHolder.get(convertView, R.id.coupon_shop_item_logo);
		TextView label = (TextView) ViewHolder.get(convertView, R.id.coupon_shop_item_name);
		TextView slogan = (TextView) ViewHolder.get(convertView, R.id.coupon_shop_item_slogan);
		View divider = ViewHolder.get(convertView, R.id.coupon_shop_item_rightdivider);
		// position % 3 is 0 or 1 for the first two cells of each group of three and 2 for the
		// last, so positions 0 and 1 show the divider and 2 hides it. INVISIBLE keeps the
		// divider's space, so cell widths stay equal.
		if(position%3<2){
			divider.setVisibility(View.VISIBLE);
		}else{
			divider.setVisibility(View.INVISIBLE);
		}
		Utility.displayImage(image, curMainQuickData.getPicUrl(), R.drawable.poi_default_logo, imageOptions);
		label.setText(curMainQuickData.getTitle());
		// The three parts are colored separately: the prefix and suffix gray and the count red. A
		// subtitle "5" gives 共5张券 with only the 5 in red.
		SpannableStringBuilder styled = new SpannableStringBuilder();
		SpannableString prefix = new SpannableString("共");
		prefix.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styled.append(prefix);
		// getSubTitle must not be null here, because SpannableString needs source text.
		SpannableString count = new SpannableString(curMainQuickData.getSubTitle());
		count.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.credit_red)), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styled.append(count);
		SpannableString suffix = new SpannableString("张券");
		suffix.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray)), 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styled.append(suffix);
		slogan.setText(styled);
		// A fresh listener on each bind ties the click to the shop now shown in this recycled
		// view.
		convertView.setOnClickListener(new ShopClickListener(this, curMainQuickData));
		return convertView;
	}
	
	/**
	 * Callers call notifyDataSetChanged afterwards, since this method does not.
	 */
	public void setShops(ArrayList<MainQuickData> curShops){
		shops.clear();
		shops.addAll(curShops);
	}
}
