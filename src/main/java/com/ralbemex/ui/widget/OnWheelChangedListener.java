package com.ralbemex.ui.widget;

/**
 * Told each time a WheelView's current item changes, while it scrolls as well as when it is set.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
