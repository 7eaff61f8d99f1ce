/*
 * Handles the intro activity's startup messages. Code 1001 either shows the intro fragment with a
 * skip listener or goes straight to the next screen; code 1048576 shows an error toast.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huishuakapa6.credit.R;

class IntroHandler extends Handler {
	
	final IntroActivity activity;
	
	IntroHandler(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1001:
				if(activity.showIntro){
					activity.introAEFragment = new IntroAEFragment();
					// The skip listener gets this handler, through which it reaches the activity.
					activity.introAEFragment.setStartClickListener(new IntroSkipClickListener(this));
					if(!activity.isFinishing()) {
						// The fragment is added only while the activity is not finishing.
						// commitAllowingStateLoss avoids the exception a plain commit throws after
						// state has been saved. The intro root view is hidden so the fragment
						// replaces it.
						activity.getSupportFragmentManager().beginTransaction().add(R.id.intro_parent, activity.introAEFragment).commitAllowingStateLoss();
						activity.introRoot.setVisibility(View.GONE);
					}
				} else {
					activity.launchNextActivity();
				}
				break;

			case 1048576:// 接口异常
				activity.showToast("启动接口发生异常!");
				break;
			default:
				break;
		}
	}

}
