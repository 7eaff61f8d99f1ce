/*
 * When an entry is chosen in the single-choice filter, stores its id as the list activity's
 * selectedCategoryId, starts a list refresh and closes the popup.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class FontaListBankFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {
    final FontaListActivity listActivity;

    FontaListBankFilterListener(FontaListActivity listactivity) {
        listActivity = listactivity;
    }

    @Override
    public void onItemClick(String title, String categoryId) {
        listActivity.selectedCategoryId = categoryId;
        listActivity.listView.startRefresh();
        listActivity.dismissPopup();
    }
}
