/*
 * Calls requestLayout on the list when run, so a layout request can be deferred by posting it.
 */
package com.ralbemex.ui;

/**
*
* 请求重新布局
* 
*/
class HorizontalListViewLayoutRunner implements Runnable {

	final HorizontalListView listView;

	HorizontalListViewLayoutRunner(HorizontalListView horizontalListView) {
		listView = horizontalListView;
	}

	public void run() {
		listView.requestLayout();
	}
}
