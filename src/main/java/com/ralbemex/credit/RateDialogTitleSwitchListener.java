/*
 * Rebuilds the rate dialog's list when the tab changes, filling items from the tab's keys with
 * "自定义" inserted first.
 */
package com.ralbemex.credit;

import android.widget.ArrayAdapter;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;

class RateDialogTitleSwitchListener implements CaiyiSwitchTitle.OnTabSwitchListener{
	
	final HousePerpayRateDialogActicity activity;
	
	RateDialogTitleSwitchListener(HousePerpayRateDialogActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSwitch(int whichTab) {
		activity.selectedIndex = -1;
		activity.selectedIndex = whichTab;
		if(whichTab == 0) {
			activity.dialogItems.clear();
			activity.dialogItems.addAll(activity.buzzRateKeys);
			// Inserting at index 0 shifts every key down one, so key k sits at list position k +
			// 1.
			activity.dialogItems.add(0, "自定义");
		} else {
			activity.dialogItems.clear();
			activity.dialogItems.addAll(activity.countRateKeys);
			activity.dialogItems.add(0, "自定义");
		}
		// A new adapter is created on every switch, because dialogItems was rebuilt in place.
		activity.adapter = new ArrayAdapter<String>(activity,
				R.layout.list_dialog_item, activity.dialogItems);
		activity.listView.setAdapter(activity.adapter);
	}
	
}
