/*
 * Listens for adapter changes on a HorizontalListView. A content change sets its dataChanged flag
 * under the list's lock and requests a layout; invalidation first resets the list.
 */
package com.ralbemex.ui;

import android.database.DataSetObserver;

/**
*
* 数据变化观察器
* 
*/
class HorizontalListViewDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	HorizontalListViewDataObserver(HorizontalListView horizontalListView) {
		listView = horizontalListView;
	}

	public void onChanged() {
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
