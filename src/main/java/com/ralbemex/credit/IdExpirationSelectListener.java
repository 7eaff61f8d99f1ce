/*
 * Applies the choice made in the ID validity picker of the supplementary form. It writes the
 * chosen label into every matching tagged text view, then shows or hides the start and end date
 * fields. The label comes from payOptions, which SupplementPropertyClickListener fills from the
 * property's values before the picker opens, so position indexes that list.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.ui.ListDialog;

class IdExpirationSelectListener implements ListDialog.OnItemSelectedListener {
    final ApplyDataSupplementActivity activity;

    IdExpirationSelectListener(ApplyDataSupplementActivity owner) {
        this.activity = owner;
    }

    public void onItemSelected(int position) {
        for (LinearLayout layout : this.activity.choiceLayouts) {
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                // Only children tagged "idExpirationTime" are updated. The tag is cast to String,
                // so each tagged child must carry a String tag.
                if ((child instanceof View) && child.getTag() != null && ((String) child.getTag()).equals("idExpirationTime")) {
                    ((TextView) child).setText((CharSequence) this.activity.payOptions.get(position));
                }
            }
        }
        // Index 1 hides both date fields and removes their keys from requiredKeys, so they are not
        // demanded. Any other index shows them and adds the keys back.
        if (position == 1) {
            this.activity.idStartContainer.setVisibility(View.GONE);
            this.activity.idEndContainer.setVisibility(View.GONE);
            this.activity.requiredKeys.remove("idStartExpirationTime");
            this.activity.requiredKeys.remove("idEndExpirationTime");
            return;
        }
        this.activity.idStartContainer.setVisibility(View.VISIBLE);
        this.activity.idEndContainer.setVisibility(View.VISIBLE);
        this.activity.requiredKeys.add("idStartExpirationTime");
        this.activity.requiredKeys.add("idEndExpirationTime");
    }
}
