/*
 * Dismiss callback that OptionMenuPopup registers on its popup window, holding the menu that
 * created it.
 */
package com.ralbemex.ui;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener{
	
	final OptionMenuPopup owner;
	
	MenuDismissListener(OptionMenuPopup owner){
		this.owner = owner;
	}
	
	@Override
	public void onDismiss() {
	}
}
