/*
 * Forwards a star click from the filter view to the fragment's viewCallback.
 */
package com.ralbemex.credit;

import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.ui.IntelligentFilterView;

class FilterItemListener implements IntelligentFilterView.OnStarClickListener {
    private final FragmentIntelligentFilter filter;

    FilterItemListener(FragmentIntelligentFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onStarClicked(IntelligentFilterItemData data) {
        // With no callback set, the click is dropped.
        if (filter.viewCallback != null) {
            filter.viewCallback.onStarClicked(data);
        }
    }
}
