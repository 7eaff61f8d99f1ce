/*
 * Pages through a list of image URLs, each page being a zoomable PhotoView loaded by the universal
 * image loader. instantiateItem builds and adds a page and returns the view itself as the page
 * key, which isViewFromObject checks by identity and destroyItem removes. Taps are forwarded, with
 * the page index and current zoom scale, to the listener set through setTapListener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huishuakapa6.credit.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SupermarketPagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> imageUrls;
	private DisplayImageOptions options;
	private int screenWidth;
	private final String tag = "SupermarketPagerAdapter";
	OnImageTapListener tapListener;
	
	public SupermarketPagerAdapter(List<String> imageUrls,Context context) {
		this.imageUrls = imageUrls;
		this.context = context;
		options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.loading_defaul_big)
	    .showImageOnFail(R.drawable.loading_defaul_big)
	    .showImageForEmptyUri(R.drawable.loading_defaul_big)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .build();
		// The width is read once here, and every page is sized from it.
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final PhotoView photoView = new PhotoView(container.getContext());
		photoView.setAdjustViewBounds(true);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setMaxWidth(screenWidth);
		// Caps the height at three screen widths: a 1080-pixel-wide screen allows pages up to 3240
		// pixels tall.
		photoView.setMaxHeight(screenWidth*3);
		ImageLoader.getInstance().displayImage(imageUrls.get(position), photoView, options);
		// Each page is added at full screen width with wrap-content height.
		container.addView(photoView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dimension comes back in pixels and is truncated to an int.
		int padding = (int) context.getResources().getDimension(R.dimen.supermarket_image_margin);
		photoView.setPadding(padding, padding, padding, padding);
		photoView.setTag(imageUrls.get(position));
		// setTapListener must have been called before the first tap, because this listener calls
		// tapListener directly.
		photoView.setOnPhotoTapListener(new PhotoTapAdapterListener(this,position,photoView));
		return photoView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public interface OnImageTapListener {
		public void onPhotoTap(View view, float x, float y,int currItem,float scale);
	}
	
	public void setTapListener(OnImageTapListener l) {
		tapListener = l;
	}
}
