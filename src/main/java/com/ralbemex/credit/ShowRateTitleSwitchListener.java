/*
 * Switches the rate list between commercial and fund rates when the tab changes, creating each
 * tab's adapter once and reusing it.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

class ShowRateTitleSwitchListener implements CaiyiSwitchTitle.OnTabSwitchListener {
	
	final HousePerpayShowRateActivity activity;
	
	ShowRateTitleSwitchListener(HousePerpayShowRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSwitch(int whichTab) {
		if (whichTab == 0) {
			// The commercial adapter is created only on first use, so later switches keep the same
			// adapter instance.
			if (null == activity.rateAdapter) {
				activity.rateAdapter = activity.new RateAdapter(activity.commercialKeys,
						activity.commercialRates);
			}
			activity.rateListView.setAdapter(activity.rateAdapter);
		} else {
			// Any tab other than 0 shows the fund rates.
			if (null == activity.spareAdapter) {
				activity.spareAdapter = activity.new RateAdapter(activity.fundKeys, activity.fundRates);
			}
			activity.rateListView.setAdapter(activity.spareAdapter);
		}
	}
	
}
