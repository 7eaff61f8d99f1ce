/*
 * Forwards clicks to the fragment's beginClickListener, read at click time so a listener set later
 * is still used.
 */
package com.ralbemex.credit;

import android.view.View;

class IntroClickForwarder implements View.OnClickListener{
	
	final IntroFragment fragment;
	
	IntroClickForwarder(IntroFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, the click is ignored.
		if (fragment.beginClickListener != null) {
			fragment.beginClickListener.onClick(v);
		}
	}

}
