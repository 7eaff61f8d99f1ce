package com.ralbemex.credit;

import android.view.View;

class UpFavorableConfirmClickListener implements View.OnClickListener {

	final UpFavorableActivity activity;

	UpFavorableConfirmClickListener(UpFavorableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Closes the picker dialog before starting the photo capture.
		activity.pickDialog.dismiss();
		activity.takePhoto();
	}
}
