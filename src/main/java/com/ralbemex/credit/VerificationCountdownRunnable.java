/*
 * Drives the resend button's countdown by reposting itself on the button every second while
 * activity.countdown is positive. When the count runs out, it restores the button and installs
 * VerificationResendClickListener.
 */
package com.ralbemex.credit;

import android.graphics.Color;

import com.huishuakapa6.credit.R;

class VerificationCountdownRunnable implements Runnable {

	final VerificationCodeActivity activity;

	VerificationCountdownRunnable(VerificationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Example: a countdown of 3 shows 3s, 2s and 1s over three runs. The fourth run finds 0
		// and restores the button.
		if (activity.countdown > 0) {
			activity.redoButton.setText(activity.countdown + "s");
			activity.redoButton.setTextColor(Color.parseColor("#d0d0d0"));
			activity.countdown--;
			activity.redoButton.postDelayed(this,
					1000L);
		} else {
			activity.redoButton.setText(activity.getResources().getString(
					R.string.regetverificationcode));
			activity.redoButton.setClickable(true);
			activity.redoButton.setTextColor(Color.parseColor("#333333"));
			activity.redoButton
					.setOnClickListener(new VerificationResendClickListener(this));
		}

	}
}
