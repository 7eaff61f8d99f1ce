package com.ralbemex.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

public final class ShapeDrawableFactory {
	
	/**
	 * Returns null for a null or empty colors array, and callers must handle that.
	 */
	public static Drawable createShapeDrawable(int[] colors, float width){
		if(colors == null || colors.length == 0){
			return null;
		}
		return new ShapeDrawable(new ColorSegmentShape(width, colors));
	}
}
