/*
 * Runnable that starts the activity's mail import request when run.
 */
package com.ralbemex.credit;

class ImportingStepRunnable implements Runnable{
	
	final ImportingCreditCardActivity activity;
	
	ImportingStepRunnable(ImportingCreditCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestMailImport();
	}
}
