/*
 * Passes a tapped row's index to the owning ListDialog's callback, then dismisses that dialog.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.AdapterView;

/**
*
* 列表点击监听
* 
*/
class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialog dialog;

	ListDialogItemClickListener(ListDialog listDialog) {
		dialog = listDialog;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int which, long id) {
		dialog.callback.onItemSelected(which);
		dialog.dialog.dismiss();
	}
}
