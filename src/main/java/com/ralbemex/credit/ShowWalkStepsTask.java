/*
 * Runnable that shows the walking-steps view when run, so the call can be posted for later.
 */
package com.ralbemex.credit;

class ShowWalkStepsTask implements Runnable{
	
	final LBSMapActivity activity;
	
	ShowWalkStepsTask(LBSMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.walkStepsView.show();
	}
}
