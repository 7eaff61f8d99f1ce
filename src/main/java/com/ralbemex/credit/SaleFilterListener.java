/*
 * Applies a picked bank filter. It updates the stored bank filter key and the shared poiSearchKey,
 * refreshes the fragments, and shows the filter's name on the tab.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.filter.FilterCallback;
import com.ralbemex.util.AppConfig;

class SaleFilterListener implements FilterCallback {
    final CreditSaleActivity activity;

    SaleFilterListener(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(String filterName, String filterValue, String filterKey) {
        // Empty and EDITBANK_KEY store an empty key. FOCUSBANK_KEY is stored only when a user bank
        // is set, and otherwise the previously stored key stays. Any other key is stored as given,
        // while poiSearchKey always gets the raw filterKey.
        if (TextUtils.isEmpty(filterKey) || "EDITBANK_KEY".equals(filterKey)) {
            AppConfig.getInstance(activity).setBankFilterKey("");
        } else if ("FOCUSBANK_KEY".equals(filterKey)) {
            if (!TextUtils.isEmpty(AppConfig.getInstance(activity).getUserBank())) {
                AppConfig.getInstance(activity).setBankFilterKey(filterKey);
            }
        } else {
            AppConfig.getInstance(activity).setBankFilterKey(filterKey);
        }
        CreditSaleActivity.poiSearchKey.setBankKey(filterKey);
        activity.refreshFragments();
        activity.filterTab.applyTitle(filterName);
    }
}
