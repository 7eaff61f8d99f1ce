/*
 * Image view that clips its content to a rectangle with 4 dp rounded corners. It then strokes the
 * same outline with a 2 px paint in the transparent color resource. The path is rebuilt whenever
 * the view's size changes.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

public class RectRoundImageView extends ImageView {

	Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	Path clipPath = new Path();
	
	public RectRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RectRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(getResources().getColor(R.color.transparent));
        // Clipping to a path is not supported with hardware acceleration before API 18, so on API
        // 11 through 17 this view is drawn in software.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        RectF mRect = new RectF();
        mRect.set(0, 0, w, h);
        clipPath.addRoundRect(mRect, Utility.dipToPx(getContext(), 4.0f), Utility.dipToPx(getContext(), 4.0f), Path.Direction.CW);
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        // The clip is undone before the outline is drawn, so the stroke is not cut off by the
        // path.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        canvas.drawPath(clipPath, borderPaint);
    }
}
