/*
 * Copies the left wheel's settled index into the owning DoubleWheelDialog's leftIndex; scrolling
 * callbacks are ignored, so only stopped positions count.
 */
package com.ralbemex.ui;

class LeftWheelListener implements WheelView.OnSelectListener{
	
	final DoubleWheelDialog owner;
	
	LeftWheelListener(DoubleWheelDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(int index, String text) {
		owner.leftIndex = index;
	}

	@Override
	public void onItemScrolling(int index, String text) {
	}
	
}
