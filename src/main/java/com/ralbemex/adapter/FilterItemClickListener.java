/*
 * Turns a tap on a filter chip into a request: it clones the bound item, flips the clone's
 * selection and hands the clone to the adapter's listener if one is set.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.IntelligentFilterItemData;

class FilterItemClickListener implements View.OnClickListener {
    final IntelligentFilterAdapter adapter;
    final IntelligentFilterItemData item;

    FilterItemClickListener(IntelligentFilterAdapter adapter, IntelligentFilterItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The bound item is left unchanged, so the chip only changes once the listener applies the
        // new state and the adapter rebinds.
        IntelligentFilterItemData newItem = item.clone();
        newItem.setIsSelected(!item.isSelected());
        if (adapter.filterListener != null) {
            adapter.filterListener.onFilterItemClick(newItem);
        }
    }
}
