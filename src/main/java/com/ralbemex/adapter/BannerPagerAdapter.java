/*
 * Shows one ImageView page per coupon and loads each coupon's picture URL through
 * Utility.displayImage with shared placeholder and caching options. setCoupons replaces the list
 * without notifying. Because getItemPosition always returns POSITION_NONE, a notifyDataSetChanged
 * from the caller makes the pager drop and recreate every page.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralbemex.data.CouponData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter{
	
	private Context context;
	private ArrayList<CouponData> coupons;
	private DisplayImageOptions imageOptions;
	
	public BannerPagerAdapter(Context context){
		this.context = context;
		coupons = new ArrayList<CouponData>();
		// The same placeholder covers loading, failure and an empty URL. RGB_565 drops alpha and
		// uses half the memory per pixel of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_big)
				.showImageOnFail(R.drawable.default_big)
				.showImageForEmptyUri(R.drawable.default_big)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object returned by instantiateItem is the view itself, so an identity
		// comparison is enough.
		return arg1==arg0;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Guards against a position beyond the current list, for example after setCoupons shrank
		// it; null is returned instead of a page.
		if(position>=getCount()){
			return null;
		}
		CouponData coupon = coupons.get(position);
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Utility.displayImage(view, coupon.getPicUrl(), R.drawable.default_big, imageOptions);
		container.addView(view);
		return view;
	}
	
	// Removes the page view from the container
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView)object);
	}
	
	/**
	 * Callers call notifyDataSetChanged afterwards so the pager reads the new count.
	 */
	public void setCoupons(ArrayList<CouponData> curCoupons){
		coupons.clear();
		coupons.addAll(curCoupons);
	}

}
