/*
 * Custom Animation that ignores the Transformation and instead advances SaleAnimDrawable's offsets
 * frame by frame. Each call maps the 0 to 1 time to 0 to 1200 ms and splits it into four 300 ms
 * slices: slide in, merge grows, merge shrinks, slide back. In each slice it adds the eased
 * difference between this frame and the last frame, read from owner.progress.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.ralbemex.util.Utility;

class SaleAnimation extends Animation {
	
	final Interpolator accelerate,decelerate;
	final SaleAnimDrawable owner;
	
	SaleAnimation(SaleAnimDrawable owner,Interpolator accelerate,Interpolator decelerate){
		this.owner = owner;
		this.accelerate = accelerate;
		this.decelerate = decelerate;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		float currentTime = interpolatedTime*1200;
		float lastTime = owner.progress*1200;
		
		int timeSlice = 300;
		// Summing per-frame deltas of an eased curve makes the offset follow that curve; e.g. from
		// 150 ms to 300 ms slideOffset gains unitSize times f(1) minus f(0.5), ending the slice at
		// unitSize.
		if(currentTime<=timeSlice){
			//滑入
			owner.slideOffset += owner.unitSize*(accelerate.getInterpolation(currentTime/timeSlice)-accelerate.getInterpolation(lastTime/timeSlice));
		}else if(currentTime<=2*timeSlice){
			//移动过程结束，开始缩小版
			owner.slideOffset = owner.unitSize;
			owner.shrinkOffset += owner.unitSize*(accelerate.getInterpolation((currentTime-1*timeSlice)/timeSlice)-accelerate.getInterpolation((lastTime-1*timeSlice)/timeSlice));
			float extra = Utility.dipToPx(owner.view.getContext(), 3+3);//适大时的额外文字大小，差式增加
			owner.textSizeExtra += extra*(accelerate.getInterpolation((currentTime-1*timeSlice)/timeSlice)-accelerate.getInterpolation((lastTime-1*timeSlice)/timeSlice));
		}else if(currentTime<=3*timeSlice){
			//开始放大
			owner.shrinkOffset -= owner.unitSize*(decelerate.getInterpolation((currentTime-2*timeSlice)/timeSlice)-decelerate.getInterpolation((lastTime-2*timeSlice)/timeSlice));
			float extra = Utility.dipToPx(owner.view.getContext(), 3+3);//适大时的额外文字大小，差式增加
			owner.textSizeExtra -= extra*(accelerate.getInterpolation((currentTime-2*timeSlice)/timeSlice)-accelerate.getInterpolation((lastTime-2*timeSlice)/timeSlice));
		}else if(currentTime<=4*timeSlice){
			//缩放结束，向回滑动
			owner.shrinkOffset = 0;
			owner.slideOffset -= owner.unitSize*(decelerate.getInterpolation((currentTime-3*timeSlice)/timeSlice)-decelerate.getInterpolation((lastTime-3*timeSlice)/timeSlice));
		}
		// Saved so the next frame can compute its delta from this one.
		owner.progress = interpolatedTime;
		owner.invalidateSelf();
	}

}
