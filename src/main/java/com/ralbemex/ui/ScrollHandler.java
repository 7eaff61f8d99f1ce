/*
 * Polls a NewScrollView's scroll Y on each message: when it changed, stores it and posts to
 * scrollEndHandler 100 ms later; reports Y to scrollListener when set.
 */
package com.ralbemex.ui;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler{
	
	final NewScrollView scrollView;
	
	ScrollHandler(NewScrollView scrollView){
		this.scrollView = scrollView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int y = scrollView.getScrollY();
		if(scrollView.scrollY != y){
			scrollView.scrollY = y;
			scrollView.scrollEndHandler.sendMessageDelayed(scrollView.scrollEndHandler.obtainMessage(), 100);
		}
		if(scrollView.scrollListener!=null){
			scrollView.scrollListener.onScroll(y);
		}
	}
}
