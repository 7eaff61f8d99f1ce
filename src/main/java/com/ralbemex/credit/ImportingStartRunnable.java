/*
 * Runnable that starts the activity's progress thread when run.
 */
package com.ralbemex.credit;

class ImportingStartRunnable implements Runnable{
	
	final ImportingCreditCardActivity activity;
	
	ImportingStartRunnable(ImportingCreditCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressThread.start();
	}
}
