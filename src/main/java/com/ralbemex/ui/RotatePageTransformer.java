package com.ralbemex.ui;

import android.view.View;

public class RotatePageTransformer implements ViewPager.f {
	@Override
	public void a(View page, float position) {
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		// Pages left of -1 are left untouched.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
		} else if (position <= 0) { // [-1,0]
			// Past halfway to the left, the page is hidden.
			if(position<-0.5)
			{
				page.setVisibility(View.INVISIBLE);
				com.d.c.a_2.a(page, 0);
			}else
			{
				com.d.c.a_2.a(page, pageWidth);
				page.setVisibility(View.VISIBLE);
			}
			com.d.c.a_2.b(page, 0.5f * pageHeight);
			// The value passed is 180 times position, so -0.5 gives -90 and 1 gives 180.
			com.d.c.a_2.c(page, 180*position);

		} else if (position <= 1) { // (0,1]
			com.d.c.a_2.a(page, 0);
			com.d.c.a_2.b(page, 0.5f * pageHeight);
			com.d.c.a_2.c(page, 180*position);
		}
	}
}
