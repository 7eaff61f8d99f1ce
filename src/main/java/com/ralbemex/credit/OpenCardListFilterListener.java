/*
 * Applies a bank picked in the single-choice filter. It stores the bank id on the activity, shows
 * the name, calls listView.startRefresh and then closes the popup if it is showing. The id is set
 * before the refresh is started.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class OpenCardListFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {

    final OpenCardListActivity activity;

    OpenCardListFilterListener(OpenCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String bankName, String bankId) {
        activity.bankId = bankId;
        activity.setBankText(bankName);
        activity.listView.startRefresh();
        activity.dismissPopupIfShowing();
    }
}
