/*
 * Handler passed to the favorites delete request; whatever message arrives, it empties the shared
 * selected-id set.
 */
package com.ralbemex.adapter;

import android.os.Handler;
import android.os.Message;

class FavoriteHandler extends Handler {
	final PoiFavoriteAdapter adapter;

	FavoriteHandler(PoiFavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs on the handler's thread after the request reports back, so a selection made before
		// the delete finished is dropped too.
		adapter.selectedIds.clear();
	}
}
