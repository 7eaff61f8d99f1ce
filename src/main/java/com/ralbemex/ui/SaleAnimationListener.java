/*
 * Resets SaleAnimDrawable's sizes and offsets when its animation starts and at each repeat, so
 * every cycle begins from the current bounds with no offset.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;

/**
 * 动画状态监听
 */
class SaleAnimationListener implements Animation.AnimationListener{
	
	final SaleAnimDrawable owner;
	
	SaleAnimationListener(SaleAnimDrawable owner){
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		//初始化绘图各个相关参数
		owner.reset();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		owner.reset();
	}

}
