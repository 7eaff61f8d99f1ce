/*
 * Runnable that starts the ID-card import request on the activity when run.
 */
package com.ralbemex.credit;

class ImportingNextStepRunnable implements Runnable{
	
	final ImportingCreditCardActivity activity;
	
	ImportingNextStepRunnable(ImportingCreditCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestIdCardImport();
	}
}
