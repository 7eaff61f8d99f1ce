/*
 * Reacts to messages from the address screen's request callbacks, and every message first
 * dismisses the progress dialog. Error codes 1048576 and 1048589 show a server or network notice.
 * 1048581 opens BusinessCircleActivity with the business list. 1048615 and 1048616 open
 * UnlineBankResultActivity with a success or failure status.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbemex.data.UnlineBusinesData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

class ChooseAddressHandler extends Handler {

	final UnlineChooseAddressActivity activity;

	ChooseAddressHandler(UnlineChooseAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1048576:
			// The server notice is shown while a network connection exists. Without one, the
			// net_error string resource is shown instead.
			if(Utility.isNetworkAvailable(activity)){
				activity.showMessage("服务器异常，请稍候再试!");
			}else{
				activity.showMessage(activity.getResources().getString(R.string.net_error));
			}
			break;
		case 1048581:
			final List<UnlineBusinesData> bizList = (List<UnlineBusinesData>) msg.obj;
			Log.i("UnlineBus",""+bizList.toString());
			final Intent busIntent = new Intent(activity,BusinessCircleActivity.class);
			// The raw cast needs an ArrayList, which Gson builds for List targets, and each
			// UnlineBusinesData must be Parcelable to fit in the extra.
			busIntent.putParcelableArrayListExtra("data",(ArrayList) bizList);
			activity.startActivity(busIntent);
			break;
		case 1048615:
			final Intent i = new Intent(activity,UnlineBankResultActivity.class);
			i.putExtra(UnlineBankResultActivity.INFO_EXTRA,UnlineBankResultActivity.SUCCESS_STATUS);
			activity.startActivity(i);
			break;
		case 1048616:
			final Intent failIntent = new Intent(activity,UnlineBankResultActivity.class);
			failIntent.putExtra(UnlineBankResultActivity.INFO_EXTRA,UnlineBankResultActivity.FAIL_STATUS);
			// desc comes from the response's desc field, so the result screen can show the
			// server's reason.
			failIntent.putExtra("desc",(String)msg.obj);
			activity.startActivity(failIntent);
			break;
		case 1048589:
			if(Utility.isNetworkAvailable(activity)){
				activity.showMessage("服务器异常，请稍候再试!");
			}else{
				activity.showMessage(activity.getResources().getString(R.string.net_error));
			}
			break;
		}
	}
}
