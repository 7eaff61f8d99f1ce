/*
 * Copies the right wheel's settled index into the owning DoubleWheelDialog's rightIndex; scrolling
 * callbacks are ignored, so only stopped positions count.
 */
package com.ralbemex.ui;

class RightWheelListener implements WheelView.OnSelectListener{
	
	final DoubleWheelDialog owner;
	
	RightWheelListener(DoubleWheelDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(int index, String text) {
		owner.rightIndex = index;
	}

	@Override
	public void onItemScrolling(int index, String text) {
		
	}
	
}
