/*
 * Shows one fixed failure text for what 1048576 and one fixed success text for 1048581 on
 * UpFavorableActivity. Other codes are ignored.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class UpFavorableHandler extends Handler {

	final UpFavorableActivity activity;

	UpFavorableHandler(UpFavorableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
			case 1048576:
				activity.showMessage("添加优惠失败");
				break;
			case 1048581:
				activity.showMessage("添加优惠成功");
				break;
		}
	}
}
