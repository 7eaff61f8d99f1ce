package com.ralbemex.map;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread end of a cluster rebuild: ClusterRebuildTask sends message 0 once every item is
 * grouped, and the markers are then redrawn from the new clusters.
 */
class ClusterHandler extends Handler {

	final ClusterManager manager;

	ClusterHandler(ClusterManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			manager.redraw();
			break;
		default:
			break;
		}
	}
}
