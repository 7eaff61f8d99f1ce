package com.ralbemex.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the AutoScroller's ticks on the main thread. Each tick moves the container's offset a
 * step toward its scrollTarget (0: the bottom view, offset -maxOffset; 1: the top view, offset
 * 0), and stops the ticking once it gets there.
 */
class AutoScrollHandler extends Handler {
	// Pixels moved per tick.
	private static final float STEP = 6.5f;
	final ScrollViewContainer container;

	AutoScrollHandler(ScrollViewContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (container.scrollTarget == 0) {
			container.offsetY -= STEP;
			if (container.offsetY <= -container.maxOffset) {
				container.offsetY = -container.maxOffset;
				container.scrollState = 1;
				container.scrollTarget = 2;
				// Reaching the bottom view this way counts as reaching it by dragging.
				if (!container.listenerFired && container.pictureListener != null) {
					container.pictureListener.onReachBottom();
					container.listenerFired = true;
				}
			}
		} else if (container.scrollTarget == 1) {
			container.offsetY += STEP;
			if (container.offsetY >= 0) {
				container.offsetY = 0;
				container.scrollState = 0;
				container.scrollTarget = 2;
			}
		} else {
			container.scroller.stop();
		}
		container.requestLayout();
	}
}
