/*
 * Sets companyRadio to the opposite of the watched button's state, mirroring how
 * ChooseAddressCheckListener handles houseRadio.
 */
package com.ralbemex.credit;

import android.widget.CompoundButton;

class ChooseAddressOtherCheckListener implements CompoundButton.OnCheckedChangeListener {

	final UnlineChooseAddressActivity activity;

	ChooseAddressOtherCheckListener(UnlineChooseAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		activity.companyRadio.setChecked(!isChecked);
	}
}
