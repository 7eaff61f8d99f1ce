/*
 * Applies the choice made in the open-card type picker. The chosen label is written into tagged
 * text views, the two address fields are shown or hidden, and the chosen value is stored as a
 * pending form value. Labels and values come from payOptions and bankChoices, which
 * SupplementPropertyClickListener rebuilds before the picker opens.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.ui.ListDialog;

class OpenCardTypeSelectListener implements ListDialog.OnItemSelectedListener {
    final ApplyDataSupplementActivity activity;

    OpenCardTypeSelectListener(ApplyDataSupplementActivity owner) {
        this.activity = owner;
    }

    public void onItemSelected(int position) {
        for (LinearLayout layout : this.activity.choiceLayouts) {
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                if ((child instanceof View) && child.getTag() != null && ((String) child.getTag()).equals("opencardType")) {
                    ((TextView) child).setText((CharSequence) this.activity.payOptions.get(position));
                }
            }
        }
        // Index 0 hides the area and dot address fields and removes both from requiredKeys; any
        // other index shows them.
        if (position == 0) {
            this.activity.areaAddressContainer.setVisibility(View.GONE);
            this.activity.dotAddressContainer.setVisibility(View.GONE);
            this.activity.requiredKeys.remove("areaAddress");
            this.activity.requiredKeys.remove("dotAddress");
        } else {
            this.activity.areaAddressContainer.setVisibility(View.VISIBLE);
            this.activity.dotAddressContainer.setVisibility(View.VISIBLE);
            // Both keys are added only when areaAddress is absent, so repeated non-zero choices do
            // not add them twice. This relies on the two keys being added and removed together.
            if (!this.activity.requiredKeys.contains("areaAddress")) {
                this.activity.requiredKeys.add("areaAddress");
                this.activity.requiredKeys.add("dotAddress");
            }
        }
        // The stored value is the one mapped from the chosen label in bankChoices, saved under the
        // key oc_step3_opencardType.
        this.activity.putPendingValue("oc_step3_opencardType", this.activity.bankChoices.get(this.activity.payOptions.get(position)));
    }
}
