/*
 * Moves a ScrollViewContainer between its top and bottom views, one step per handled message. Each
 * step shifts offsetY by 6.5 toward the target, and layout is requested after every message.
 */
package com.ralbemex.ui;

import android.os.Handler;
import android.os.Message;

class ScrollAnimHandler extends Handler {
	final ScrollViewContainer container;

	ScrollAnimHandler(ScrollViewContainer _container) {
		this.container = _container;
	}

	// scrollTarget: 0 scrolls to the bottom view, 1 back to the top view, 2 idle
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(container.offsetY != 0F){
			
			if (container.scrollTarget == 0) {
				// onReachBottom fires once until listenerFired is cleared again.
				if (!container.listenerFired && container.pictureListener != null) {
					container.pictureListener.onReachBottom();
					container.listenerFired = true;
				}
				container.offsetY = (container.offsetY - 6.5F);
				
				// The offset is clamped on overshoot. For example, with maxOffset 20 the steps are
				// -6.5, -13 and -19.5, then -26 becomes -20, the target goes idle and scrollState
				// becomes 1.
				if (container.offsetY <= -container.maxOffset) {
					container.offsetY = -container.maxOffset;
					container.scrollTarget = 2;
					container.scrollState = 1;
					
				}
			} else if (container.scrollTarget == 1)
			{
				container.offsetY = (container.offsetY + 6.5F);
				
				if (container.offsetY >= 0.0F) {
					container.offsetY = 0.0F;
					container.scrollTarget = 2;
					container.scrollState = 0;
				}
			} else{
				// Once the target is idle, this stops the container's scroller.
				container.scroller.stop();
			}
		}
		container.requestLayout();
	}
}
