/*
 * Closes the tab view's menu whenever the attached view is clicked.
 */
package com.ralbemex.filter;

import android.view.View;

class FilterTabResetListener implements View.OnClickListener{
	
	final FilterTabView tabView;
	
	FilterTabResetListener(FilterTabView view){
		tabView=view;
	}
	
	@Override
	public void onClick(View v) {
		tabView.closeMenu();
	}
}
