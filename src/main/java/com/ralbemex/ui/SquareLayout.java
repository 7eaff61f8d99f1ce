/*
 * A RelativeLayout forced square, whose side equals the width it is given.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的布局，是一个RelativeLayout，但是会置成方形
 *
 */
public class SquareLayout extends RelativeLayout{

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
	       // getDefaultSize with 0 takes the spec size under EXACTLY or AT_MOST and 0 under
	       // UNSPECIFIED. Both specs then become the width, so a 300px-wide slot gives a 300x300
	       // layout whatever height the parent offered.
	       this.setMeasuredDimension( getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));  
	       int childWidthSize = getMeasuredWidth();  
	       int childHeightSize = getMeasuredHeight();  
	       //高度和宽度一样  
	       heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);  
	       super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}

	
}
