/*
 * Opens the right picker when a selectable field of the supplementary form is tapped. First it
 * records the tapped view and rebuilds the activity's payOptions label list and its bankChoices
 * label-to-value map from the property's values; the pickers later read both by position. The ID
 * validity and open-card type properties use the activity's own pickers. Any other property opens
 * a ListDialog whose selection SupplementValueSelectListener handles.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.ApplyOcStepTwoData;
import com.huishuakapa6.credit.R;
import com.ralbemex.ui.ListDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class SupplementPropertyClickListener implements View.OnClickListener {
    final ApplyDataSupplementActivity activity;
    final ApplyOcStepTwoData.Property property;

    SupplementPropertyClickListener(ApplyDataSupplementActivity owner, ApplyOcStepTwoData.Property p) {
        this.activity = owner;
        this.property = p;
    }

    public void onClick(View view) {
        this.activity.selectedValueView = (TextView) view;
        List<ApplyOcStepTwoData.ValueItem> valueItems = this.property.getValues();
        // With no values, the previous payOptions and bankChoices stay in place. The LinkedHashMap
        // keeps labels in the server's order, and a repeated label keeps only its last value.
        if (valueItems != null && valueItems.size() > 0) {
            this.activity.payOptions = new ArrayList<>();
            this.activity.bankChoices = new LinkedHashMap<>();
            for (int i = 0; i < valueItems.size(); i++) {
                ApplyOcStepTwoData.ValueItem item = valueItems.get(i);
                this.activity.payOptions.add(item.getName());
                this.activity.bankChoices.put(item.getName(), item.getValue());
            }
        }
        String property = this.property.getProperty();
        // A null or empty property name opens nothing.
        if (property != null && !property.equals("")) {
            if (property.equals("idExpirationTime")) {
                this.activity.showValidityPicker();
            } else if (property.equals("opencardType")) {
                this.activity.showPaymentPicker();
            } else {
                ListDialog dialog = new ListDialog(this.activity, this.property.getPropertyName(), new SupplementValueSelectListener(this));
                // Items are set only when this property had values, so the dialog does not list
                // labels left over from another field.
                if (valueItems != null && valueItems.size() > 0 && this.activity.payOptions != null && this.activity.payOptions.size() > 0) {
                    dialog.setItems(this.activity.payOptions);
                }
                dialog.showListDialog();
                dialog.setCancelColor(this.activity.getResources().getColor(R.color.apply_card_btn));
            }
        }
    }
}
