package com.ralbemex.credit;

import android.view.View;

class UpFavorableCloseClickListener implements View.OnClickListener {

	final UpFavorableActivity activity;

	UpFavorableCloseClickListener(UpFavorableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Closes the picker dialog, then picks an image from the gallery.
		activity.pickDialog.dismiss();
		activity.pickFromGallery();
	}
}
