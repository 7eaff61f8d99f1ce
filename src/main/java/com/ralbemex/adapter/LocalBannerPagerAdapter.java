/*
 * Pages a banner made of local drawable resources. Each page is a full-size ImageView showing one
 * resource id, with a BannerClickListener attached. setImageIds replaces the ids in the adapter's
 * own list and refreshes the pager. While any image exists, every page is reported as changed, so
 * the pager rebuilds all of them.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class LocalBannerPagerAdapter extends PagerAdapter {

	ArrayList<Integer> imageIds = new ArrayList<Integer>();
	Context context;
	private DisplayImageOptions displayOptions;

	public LocalBannerPagerAdapter(Context context) {
		this.context = context;
		// Universal Image Loader options: default_banner is shown while loading, on failure and
		// for empty URIs; images are cached in memory and on disk and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_banner)
				.showImageOnFail(R.drawable.default_banner)
				.showImageForEmptyUri(R.drawable.default_banner)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The ids are copied into the adapter's own list; null leaves the current banner as it is.
	 */
	public void setImageIds(List<Integer> imageIds){
		if(imageIds!=null){
			this.imageIds.clear();
			this.imageIds.addAll(imageIds);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		// While any image exists, every page answers POSITION_NONE, so all pages are rebuilt after
		// a refresh. An empty adapter answers POSITION_UNCHANGED.
		if(getCount()>0){
			return POSITION_NONE;
		}
		return POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		return imageIds.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = null;
		// A position past the end adds no view and returns null.
		if (position < getCount()) {
			imageView = new ImageView(context);
			// FIT_XY stretches the image to the page's full size without keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setImageResource(imageIds.get(position));
			imageView.setOnClickListener(new BannerClickListener(this));

			container.addView(imageView, params);
		}
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the ImageView itself, so identity comparison
		// finds it.
		return object == view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
