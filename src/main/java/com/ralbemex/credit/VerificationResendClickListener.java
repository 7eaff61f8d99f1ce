/*
 * Resends the code to the stored phone number and then restarts the countdown through the
 * activity. The request goes out before the countdown starts.
 */
package com.ralbemex.credit;

import android.view.View;

class VerificationResendClickListener implements View.OnClickListener {

	final VerificationCountdownRunnable owner;

	VerificationResendClickListener(VerificationCountdownRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.activity.sendVerificationCode(owner.activity.phoneNumber);
		owner.activity.startCountdown();
	}
}
