/*
 * Toggles the tapped menu bar, unchecks any other active bar, records the tapped bar as active
 * with its index, then toggles the tab view's menu.
 */
package com.ralbemex.filter;

import android.view.View;

import com.ralbemex.ui.DownMenuBar;

class DownMenuToggleListener implements View.OnClickListener {
	
	final FilterTabView tabView;
	
	DownMenuToggleListener(FilterTabView view){
		this.tabView=view;
	}

	@Override
	public void onClick(View v) {
		DownMenuBar menuBar=(DownMenuBar)v;
		if(menuBar.isChecked())
			menuBar.setChecked(false);
		else
			menuBar.setChecked(true);
		if(tabView.activeMenu!=null&&tabView.activeMenu!=menuBar){
			tabView.activeMenu.setChecked(false);
		}
		tabView.activeMenu=menuBar;
		// The bar's tag must hold an Integer, or this cast fails.
		tabView.selectedIndex=(Integer) tabView.activeMenu.getTag();
		tabView.toggleMenu();
	}

}
