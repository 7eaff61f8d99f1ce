/*
 * Adapts a PhotoView tap to the pager adapter's tapListener. It adds the page position captured at
 * creation, so the receiver knows which photo was tapped.
 */
package com.ralbemex.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapForwarder implements PhotoViewAttacher.OnPhotoTapListener{
	final ScanPhotosPagerAdapter pagerAdapter;
	final int position;
	
	PhotoTapForwarder(ScanPhotosPagerAdapter pagerAdapter,int position){
		this.pagerAdapter = pagerAdapter;
		this.position = position;
	}
	@Override
	public void onPhotoTap(View view, float x, float y) {
		pagerAdapter.tapListener.onPhotoTap(view, x, y, position);
	}
}
