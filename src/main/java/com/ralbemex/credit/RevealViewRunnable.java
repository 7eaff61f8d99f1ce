/*
 * Makes the footer view of the owning handler's activity visible whenever this is run or posted.
 */
package com.ralbemex.credit;

import android.view.View;

class RevealViewRunnable implements Runnable {

	final UnlineChooseBankHandler owner;

	RevealViewRunnable(UnlineChooseBankHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.footerView.setVisibility(View.VISIBLE);
	}
}
