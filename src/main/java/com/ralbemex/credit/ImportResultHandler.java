/*
 * Handles one message code for the result screen: 1048581 shows a dialog suggesting POP3 be
 * enabled and stores the payload as the activity's web URL.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ImportResultHandler extends Handler{
	
	final ImportResultActivity activity;
	
	ImportResultHandler(ImportResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1048581:
			activity.showErrorDialog("请尝试开启POP3服务");
			// msg.obj must be non-null here, since toString is called on it directly.
			activity.webUrl = msg.obj.toString();
			break;
		default:
			break;
		}
	};
	
}
