/*
 * Shows its image cropped to a circle with a white 2px outline. onSizeChanged rebuilds the
 * circular path on each resize, and onDraw uses that same path first as a clip for the image and
 * then as the outline stroke.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huishuakapa6.credit.R;

public class RoundImageView extends ImageView {

	Paint paint;
	Path clipPath;

	public RoundImageView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clipPath = new Path();
		initPaint();
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clipPath = new Path();
		initPaint();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clipPath = new Path();
		initPaint();

	}
	
	private void initPaint()
	{
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.white));
		// Before API 18 clipPath has no hardware-accelerated support, so from API 11, where layer
		// types exist, through 17 the view draws in software.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}
	
	@Override 
	protected void onSizeChanged(int w, int h, int wOld, int hOld)
	{
		super.onSizeChanged(w, h, wOld, hOld);
		clipPath.reset(); 
		// For a 100x80 view the circle is centred at (50,40) with radius 39.
		clipPath.addCircle(w/2, h/2, Math.min(w, h)/2 - 1, Path.Direction.CW); //因为边框占1个像素，所以-1
	}

	@Override 
	protected void onDraw(Canvas canvas) 
	{
		int saveCount = canvas.save();
		canvas.clipPath(clipPath); 
		super.onDraw(canvas);		
		// Restoring before the stroke keeps the outline, which straddles the path, from being cut
		// by the clip.
		canvas.restoreToCount(saveCount); 
		canvas.drawPath(clipPath, paint); 
	}

}
