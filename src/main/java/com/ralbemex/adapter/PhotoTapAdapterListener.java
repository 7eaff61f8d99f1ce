/*
 * Forwards a photo tap from one pager page to the adapter's OnImageTapListener, adding the page
 * position and the PhotoView's scale at the moment of the tap.
 */
package com.ralbemex.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapAdapterListener implements PhotoViewAttacher.OnPhotoTapListener { 
	final SupermarketPagerAdapter adapter;
	final int position;
	final PhotoView photoView;
	PhotoTapAdapterListener(SupermarketPagerAdapter adapter,int position,PhotoView photoView) {
		this.adapter = adapter;
		this.position = position;
		this.photoView = photoView;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) {
		adapter.tapListener.onPhotoTap(view, x, y,position,photoView.getScale());
	}
	
}
