/*
 * Applies a bank picked in the single-choice filter: it stores the id, calls cardList.startRefresh
 * and closes the popup. The id is set before the refresh starts.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class OtherCardFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {

    final OtherCardActivity activity;

    OtherCardFilterListener(OtherCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String name, String id) {
        activity.bankId = id;
        activity.cardList.startRefresh();
        activity.dismissPopup();
    }
}
