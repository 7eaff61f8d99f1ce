/*
 * Draws a "SALE" badge inside the largest centred square of its bounds: four letter tiles slide
 * together, then merge into one tile that reshapes and enlarges its text. Drawing state lives in
 * slideOffset, shrinkOffset and textSizeExtra, all measured against unitSize, a quarter of a grid
 * cell. That state is driven either by SaleAnimation running on the host view through start(), or
 * directly through updateProgress(). reset() derives the sizes from the square and reruns when the
 * animation starts or repeats.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ralbemex.util.Utility;

public class SaleAnimDrawable extends Drawable implements Animatable{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//画笔
	private RectF bounds = new RectF();//测量绘图区域
	private Context context;
	private float cellWidth = 0;//绘图区域为一个正方形，将其分为4*4的小单元
	/**
	 * Zero until reset() runs against non-empty bounds; updateProgress uses that to initialise
	 * lazily.
	 */
	float unitSize = 0;
	float slideOffset = 0;//滑动时用的偏移量
	float shrinkOffset = 0;//缩小时用的偏移量
	private int textSize = 0;//文字大小
	/**
	 * Extra pixels added to textSize while the tiles merge, up to about 6dp.
	 */
	int textSizeExtra = 0;
	Animation animation;//绘图用动画
	float progress;//动画进度值
	View view;//绘图所属视图
	public SaleAnimDrawable(View view){
		this.view = view;
		if(this.view == null)
			throw new IllegalArgumentException("View 不可为空！");
		paint.setColor(Color.WHITE);
		context = view.getContext();
		
		AccelerateDecelerateInterpolator accelerate = new AccelerateDecelerateInterpolator(); 
		DecelerateInterpolator decelerate = new DecelerateInterpolator();
		//自定义动画了，只关心进度
		animation = new SaleAnimation(this,accelerate,decelerate);
		animation.setAnimationListener(new SaleAnimationListener(this));
		// One cycle is 1200 ms, matching the 1200 factor in SaleAnimation; the linear interpolator
		// leaves easing to SaleAnimation's own interpolators.
		animation.setDuration(1200L);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
	}
	public SaleAnimDrawable(Context context){
		this.context = context;
		reset();
	}
	
	final void reset(){
		// With a 160 px square: cellWidth 40, unitSize 10, textSize 20.
		cellWidth = (bounds.right-bounds.left)/4.0f;
		unitSize = cellWidth/4.0f;
		slideOffset = 0;
		shrinkOffset = 0;
		textSize = (int)( cellWidth/2 );
		textSizeExtra = 0;
	}
	
	/**
	 * 更新进度以及绘图状态
	 */
	public void updateProgress(float height,float fullHeight){
		if(0.0f == unitSize)//初始化各个参数
			reset();
		//进度分为两个阶段：
		//左右滑入；缩放
		if(height<=fullHeight/1.5f){
			shrinkOffset = 0;
			slideOffset = (height/(fullHeight/1.5f))*unitSize;
		}else if(height<=fullHeight){
			slideOffset = unitSize;
			float newProg = ( (height-fullHeight/1.5f) / (fullHeight-fullHeight/1.5f) );
			shrinkOffset = unitSize*newProg;
			textSizeExtra = (int) (newProg*Utility.dipToPx(context, 3+3));
		}else{
			// Heights past fullHeight leave the state unchanged and skip the redraw.
			return;
		}
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		//将传入的区域处理成居中的正方形
		int width = bounds.right-bounds.left;
		int height = bounds.bottom-bounds.top;
		// Keeps the shorter side and centres it along the longer one: bounds 0,0,100,200 become
		// left 0, right 100, top 50, bottom 150.
		if(width<height){
			this.bounds.left = bounds.left;
			this.bounds.right = bounds.right;
			this.bounds.top = bounds.top + height/2-width/2;
			this.bounds.bottom = this.bounds.top + width;
		}else if(width>height){
			this.bounds.top = bounds.top;
			this.bounds.bottom = bounds.bottom;
			this.bounds.left = bounds.left + width/2-height/2;
			this.bounds.right = this.bounds.left + height;
		}else{
			this.bounds.left = bounds.left;
			this.bounds.top = bounds.top;
			this.bounds.right = bounds.right;
			this.bounds.bottom = bounds.bottom;
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		//先滑动，再缩放
		paint.setStyle(Style.FILL);
		paint.setTextSize(textSize+textSizeExtra);
		Rect rect = new Rect();
		if(slideOffset<unitSize){
			for(int k = 0;k<4;k++){
				float xOffset = 0.0f;
				String text = "";
				if(k==0){
					// Outer tiles move three units and inner ones one, so at slideOffset equal to
					// unitSize the two-unit-wide tiles meet edge to edge, spanning from 4 to 12
					// units across the 16-unit square, exactly where the merged tile starts.
					xOffset = 3*slideOffset;
					text = "S";
				}else if(1==k){
					xOffset = 1*slideOffset;
					text = "A";
				}else if(2==k){
					xOffset = -1*slideOffset;
					text = "L";
				}else if(3==k){
					xOffset = -3*slideOffset;
					text = "E";
				}
				rect.left = (int) (xOffset + (bounds.left+unitSize) + k*cellWidth);
				rect.right = (int) (rect.left+unitSize*2);
				rect.top = (int) (bounds.centerY() - unitSize);
				rect.bottom = (int) (bounds.centerY() + unitSize);
				paint.setColor(0xFFFF655B);
				canvas.drawRect(rect, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(textSize);
				drawText(text, true, rect.left, rect.top, rect.right, rect.bottom, paint, canvas);
			}
		}else if(shrinkOffset>0.0f && shrinkOffset<unitSize){
			// Narrows horizontally and grows vertically by shrinkOffset on each side: with
			// unitSize 10 and shrinkOffset 5 the tile is 70 by 30 px.
			rect.left = (int) ( bounds.centerX() - unitSize*4 + shrinkOffset );
			rect.right = (int) ( bounds.centerX() + unitSize*4 - shrinkOffset );
			rect.top = (int) ( bounds.centerY() - unitSize - shrinkOffset );
			rect.bottom = (int) ( bounds.centerY() + unitSize + shrinkOffset );
			paint.setColor(0xFFFF655B);
			canvas.drawRect(rect, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize+textSizeExtra);
			drawText("SALE", true,
					rect.left, rect.top,
					rect.right, rect.bottom, paint, canvas);
		}
	}

	/**
	 * 绘制文字
	 */
	private void drawText(String text,boolean horizonCenter,int left,int top,int right,int bottom,Paint paint,Canvas canvas){
		Rect rect = new Rect(left, top, right, bottom);
		final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the font's top-to-bottom height in the box, then subtracts top, which is
        // negative, to turn the box's top edge into a baseline.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
	    if ( horizonCenter ) {
	    	paint.setTextAlign(Paint.Align.CENTER);
	    	canvas.drawText(text, rect.centerX(), baseline, paint);
	    } else {
	    	paint.setTextAlign(Paint.Align.LEFT);
	    	canvas.drawText(text, rect.left, baseline, paint);
	    }
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	@Override
	public void start() {
		// start, stop and isRunning rely on the view and animation set up by the View constructor.
		view.startAnimation(animation);
	}
	@Override
	public void stop() {
		animation.cancel();
	}

	@Override
	public boolean isRunning() {
		// Running means started and not yet ended.
		return animation.hasStarted() && !animation.hasEnded();
	}

}
