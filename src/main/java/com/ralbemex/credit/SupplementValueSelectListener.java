/*
 * Handles a choice in the generic ListDialog opened by SupplementPropertyClickListener. The tapped
 * view shows the chosen label, and the mapped value is stored as a pending value under oc_step3_
 * plus the property name.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.ListDialog;

class SupplementValueSelectListener implements ListDialog.OnItemSelectedListener {
    final SupplementPropertyClickListener parent;

    SupplementValueSelectListener(SupplementPropertyClickListener owner) {
        this.parent = owner;
    }

    public void onItemSelected(int position) {
        this.parent.activity.selectedValueView.setText((CharSequence) this.parent.activity.payOptions.get(position));
        this.parent.activity.putPendingValue("oc_step3_" + this.parent.property.getProperty(), this.parent.activity.bankChoices.get(this.parent.activity.payOptions.get(position)));
    }
}
