/*
 * Handles a filter choice: the result is stored in AppConfig under the filter's property name,
 * except on page 1000, and then passed with the page id to the callback, if one is set.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.IntelligentFilterView;
import com.ralbemex.util.AppConfig;

class FilterSubmitListener implements IntelligentFilterView.OnSubmitListener {
    private final FragmentIntelligentFilter filter;

    FilterSubmitListener(FragmentIntelligentFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onSubmit(String result) {
        if (filter.filterData.getPageId() != 1000) {
            AppConfig.getInstance(filter.getActivity()).putOpenCardValue(filter.filterData.getPropertyName(), result);
        }
        if (filter.callback != null) {
            filter.callback.onFilterSelected(filter.filterData.getPageId(), result);
        }
    }
}
