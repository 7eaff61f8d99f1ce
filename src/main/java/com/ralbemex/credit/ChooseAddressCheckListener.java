/*
 * Keeps houseRadio opposite to the watched button, showing companyBizText while that button is
 * checked and houseBizText otherwise. setChecked notifies listeners only on a real change, so
 * paired listeners settle after one round.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.CompoundButton;

class ChooseAddressCheckListener implements CompoundButton.OnCheckedChangeListener {

	final UnlineChooseAddressActivity activity;

	ChooseAddressCheckListener(UnlineChooseAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		activity.houseRadio.setChecked(!isChecked);
		activity.companyBizText.setVisibility(isChecked?View.VISIBLE:View.GONE);
		activity.houseBizText.setVisibility(isChecked? View.GONE:View.VISIBLE);
	}
}
