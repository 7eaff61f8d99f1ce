/*
 * Receives the menu title with the chosen parent and child filter keys.
 */
package com.ralbemex.filter;

public interface FilterCallback {
	public void onFilterSelected(String menuTitle,String secondLevelFilter,String thirdLevelFilter);
}
