/*
 * Closes pickDialog first and then calls takePhoto, so the dialog is gone before the camera
 * capture starts.
 */
package com.ralbemex.credit;

import android.view.View;

class UpFavorableTakePhotoClickListener implements View.OnClickListener {

	final UpFavorableActivity activity;

	UpFavorableTakePhotoClickListener(UpFavorableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.pickDialog.dismiss();
		activity.takePhoto();
	}
}
