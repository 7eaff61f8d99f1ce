package com.ralbemex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbemex.data.SupermarketCollectData;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen zoomable pages for local photo files, reporting taps with the page index.
 */
public class ScanPhotosPagerAdapter extends PagerAdapter {

	private final String tag = "ScanPhotosPagerAdapter";
	
	ArrayList<SupermarketCollectData> photos;
	private Context context;

	public ScanPhotosPagerAdapter(Context context){
		this.context = context;
		photos = new ArrayList<SupermarketCollectData>();
	}
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The tag holds the file path of the photo shown on this page.
		photoView.setTag(photos.get(position).getImgurl());
		// BitmapFactory.decodeFile returns null for an unreadable path, which leaves the page
		// blank. The file is decoded at full size.
		photoView.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getImgurl()));
		
		photoView.setOnPhotoTapListener(new PhotoTapForwarder(this,position));
		heldCount++;
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		heldCount--;
	}

	@Override
	public void notifyDataSetChanged() {
		// Set before the super call so the following getItemPosition queries already see the
		// number of held pages.
		refreshCount = heldCount;
		super.notifyDataSetChanged();
	}
	
	// Number of pages still to be reported as changed after a data refresh
	private int refreshCount = 0;
	// Number of pages currently instantiated and not yet destroyed
	private int heldCount = 0;
	@Override
	public int getItemPosition(Object object) {
		// Example: with 3 pages held, the first three queries answer POSITION_NONE so those pages
		// are rebuilt, and later queries use the default answer.
		if (refreshCount > 0) {
			refreshCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
	
	/**
	 * Copies the photos but does not refresh the pager; notifyDataSetChanged() must follow for the
	 * pages to update.
	 */
	public void setPhotos(ArrayList<SupermarketCollectData> photos){
		this.photos.clear();
		this.photos.addAll(photos);
	}
	
	OnPhotoTapListener tapListener;
	
	public void setOnPhotoTapListener(OnPhotoTapListener tapListener){
		this.tapListener = tapListener;
	}
	
	public static interface OnPhotoTapListener {
		public void onPhotoTap(View view, float x, float y,int photoIndex);
	}
	
	
}
