package com.ralbemex.adapter;

/**
 * Lets SwipeItemManager find the swipe layout in a row and refresh the list.
 */
public interface SwipeAdapterInterface {
	/**
	 * return the swipelayout resource id
	 * 
	 * @param position
	 *            position
	 * @return SwipeLayout resId
	 */
	public int getSwipeLayoutResourceId(int position);
	
	/**
	 * Called by the manager after an item is removed.
	 */
	public void refreshDataSet();
}
