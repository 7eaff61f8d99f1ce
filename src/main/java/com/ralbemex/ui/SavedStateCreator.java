/*
 * Provides creator callbacks that rebuild ViewPager.SavedState from a parcel using the given class
 * loader and allocate typed arrays of it. Both interface methods delegate to the typed helpers.
 */
package com.ralbemex.ui;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public Object createFromParcel(Parcel source, ClassLoader loader) {
		return createSavedState(source, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public ViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
		return new ViewPager.SavedState(in, loader);
	}

	public ViewPager.SavedState[] newSavedStateArray(int size) {
		return new ViewPager.SavedState[size];
	}

}
