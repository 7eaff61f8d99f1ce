/*
 * When an item is tapped, sends a tracking event through Utility.trackOperationEvent with the
 * adapter's context and type plus the item's action type, title and two parameters.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.util.Utility;

class MainQuickItemClickListener implements android.view.View.OnClickListener {

	final MainQuickAdapter adapter;
	final MainQuickNewData item;

	MainQuickItemClickListener(final MainQuickAdapter adapter, final MainQuickNewData item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Utility.trackOperationEvent(adapter.context, adapter.type, item.getActionType(), item.getTitle(), item.getParam01(), item.getParam02());
	}

}
