/*
 * Handles a skip or start click in the intro. It clears the intro preference flag, then opens the
 * next screen and closes the intro.
 */
package com.ralbemex.credit;

import android.view.View;

class IntroSkipClickListener implements View.OnClickListener{
	
	final IntroHandler handler;
	
	IntroSkipClickListener(IntroHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		handler.activity.prefsEditor.putBoolean("userintroinfo_07", false);
		// commit writes synchronously, so the flag is stored before the next screen launches.
		handler.activity.prefsEditor.commit();
		handler.activity.launchNextActivity();
		handler.activity.finish();
	}
}
