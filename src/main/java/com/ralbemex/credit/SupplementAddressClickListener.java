/*
 * Click listener for an address field of the supplementary form. It starts the area lookup through
 * checkAndSubmit, passing 2001 for the areaAddress property and 2002 for dotAddress. Other
 * properties do nothing.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.data.ApplyOcStepTwoData;

class SupplementAddressClickListener implements View.OnClickListener {
    final ApplyDataSupplementActivity activity;
    final ApplyOcStepTwoData.Property property;

    SupplementAddressClickListener(ApplyDataSupplementActivity owner, ApplyOcStepTwoData.Property p) {
        this.activity = owner;
        this.property = p;
    }

    public void onClick(View view) {
        if (this.property.getProperty().equals("areaAddress")) {
            this.activity.checkAndSubmit(2001);
        } else if (this.property.getProperty().equals("dotAddress")) {
            this.activity.checkAndSubmit(2002);
        }
    }
}
