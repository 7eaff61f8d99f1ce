/*
 * Rebuilds the expandable list whenever its adapter reports changed or invalidated data, but only
 * while the list's refreshOnDataChange flag is set.
 */
package com.ralbemex.ui;

import android.database.DataSetObserver;

class ExpandDataSetObserver extends DataSetObserver {
    final ExpandXListView listView;

    ExpandDataSetObserver(ExpandXListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        if (this.listView.refreshOnDataChange) {
            this.listView.refreshList();
        }
    }

    @Override
    public void onInvalidated() {
        // Invalidation is treated exactly like a change.
        if (this.listView.refreshOnDataChange) {
            this.listView.refreshList();
        }
    }
}
