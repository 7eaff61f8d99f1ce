/*
 * Stores a message's list in the static OpenCardExclusiveListActivity.supplementData when what is
 * 1048582, and ignores other messages.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AppExclusiveListHandler extends Handler{
	
	final Ralbemex activity;
	
	AppExclusiveListHandler(Ralbemex activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1048582:
			// msg.obj must be a list, or this cast throws.
			OpenCardExclusiveListActivity.supplementData = (ArrayList) msg.obj;
			break;
		default:
			break;
		}
	};
	
}
