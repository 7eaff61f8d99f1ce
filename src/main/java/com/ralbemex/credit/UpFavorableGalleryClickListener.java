/*
 * Closes pickDialog first and then calls pickFromGallery, so the dialog is gone before the gallery
 * picker opens.
 */
package com.ralbemex.credit;

import android.view.View;

class UpFavorableGalleryClickListener implements View.OnClickListener {

	final UpFavorableActivity activity;

	UpFavorableGalleryClickListener(UpFavorableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.pickDialog.dismiss();
		activity.pickFromGallery();
	}
}
