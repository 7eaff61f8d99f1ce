/*
 * Turns ViewPager pages about their vertical axis by 180 degrees times their position. Each page
 * hinges on the edge it shares with the neighbouring page.
 */
package com.ralbemex.ui;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotatePageTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
		} else if (position <= 0) { // [-1,0]
			// Past the halfway point the outgoing page is hidden and its pivot moves to its left
			// edge. For example, position -0.6 gives -108 degrees.
			if(position<-0.5)
			{
				page.setVisibility(View.INVISIBLE);
				ViewHelper.setPivotX(page, 0);
			}else
			{
				ViewHelper.setPivotX(page, pageWidth);
				page.setVisibility(View.VISIBLE);
			}
			ViewHelper.setPivotY(page, 0.5f * pageHeight);
			ViewHelper.setRotationY(page, 180*position);

		} else if (position <= 1) { // (0,1]
			ViewHelper.setPivotX(page, 0);
			ViewHelper.setPivotY(page, 0.5f * pageHeight);
			ViewHelper.setRotationY(page, 180*position);
		}
	}
}
