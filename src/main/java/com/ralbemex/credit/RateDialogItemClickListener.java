/*
 * Reports the tapped row to the static rate listener, with the value list chosen by the current
 * tab, then closes the dialog.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class RateDialogItemClickListener implements AdapterView.OnItemClickListener{

	final HousePerpayRateDialogActicity activity;
	
	RateDialogItemClickListener(HousePerpayRateDialogActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(null != HousePerpayRateDialogActicity.listener) {
			// Tab 0 reads buzzRateValues and any other tab reads countRateValues, both at the raw
			// list position.
			if(activity.selectedIndex == 0) {
				HousePerpayRateDialogActicity.listener.onRateSelected(position,
						activity.dialogItems, activity.buzzRateValues.get(position));
			} else {
				HousePerpayRateDialogActicity.listener.onRateSelected(position,
						activity.dialogItems, activity.countRateValues.get(position));
			}
			
		}
		// The dialog closes even when no listener is registered.
		activity.finish();
	}
	
}
