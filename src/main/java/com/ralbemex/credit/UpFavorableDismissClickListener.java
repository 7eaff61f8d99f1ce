/*
 * Closes UpFavorableActivity's pickDialog when clicked, without starting the gallery or the
 * camera.
 */
package com.ralbemex.credit;

import android.view.View;

class UpFavorableDismissClickListener implements View.OnClickListener {

	final UpFavorableActivity activity;

	UpFavorableDismissClickListener(UpFavorableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.pickDialog.dismiss();
	}
}
