/*
 * Handles a tap on an option-menu row: reports the row position to the menu's
 * OnOptionSelectedListener, then dismisses its popup window.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
	
	final OptionMenuPopup owner;
	
	MenuItemClickListener(OptionMenuPopup owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.listener.onItemSelected(position);
		owner.popupWindow.dismiss();
	}
}
