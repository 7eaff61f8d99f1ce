/*
 * Handles the confirm button of the filter list selector view by committing its pending choice and
 * closing the list.
 */
package com.ralbemex.ui;

import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener {
    final FilterListSelectorView selectorView;

    FilterConfirmClickListener(FilterListSelectorView selectorView) {
        this.selectorView = selectorView;
    }

    /**
     * pendingSelection is applied before the list is hidden.
     */
    @Override
    public void onClick(View v) {
        this.selectorView.applySelection(this.selectorView.pendingSelection);
		this.selectorView.hideFilterList();
    }
}
