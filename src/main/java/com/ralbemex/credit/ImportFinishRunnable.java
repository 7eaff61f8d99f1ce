/*
 * Closes the import screen by opening the result screen. It passes the outcome, the description
 * and the importing activity's bank id, request type, mail type and saved question list, then
 * finishes the importing activity.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;

class ImportFinishRunnable implements Runnable{
	
	final ImportingCreditCardActivity activity;
	final boolean successFlag;
	final String desc;
	
	ImportFinishRunnable(ImportingCreditCardActivity activity,
			boolean successFlag, String desc) {
		this.activity = activity;
		this.successFlag = successFlag;
		this.desc = desc;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(activity, ImportResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("successFlag", successFlag);
		bundle.putString("desc", desc);
		bundle.putString("bankId", activity.bankId);
		bundle.putInt("requestType", activity.requestType);
		bundle.putInt("mailType", activity.mailType);
		// keyValueList is the list stored when ImportingHandler receives code 1048622.
		bundle.putParcelableArrayList("questions", activity.keyValueList);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Finishing removes the importing screen from the back stack, so Back from the result
		// screen does not return to it.
		activity.finish();
	}
}
