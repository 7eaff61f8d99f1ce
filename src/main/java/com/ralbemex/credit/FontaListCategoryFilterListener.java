/*
 * When an entry is chosen in the single-choice filter, stores its id as the selected bank and
 * shows its title on the bank text. It then starts a refresh, rebuilds the category filter, resets
 * the selected category to empty and closes the popup.
 */
package com.ralbemex.credit;

import com.ralbemex.filter.FilterViewSingle;

class FontaListCategoryFilterListener implements FilterViewSingle.OnSingleFilterItemClickListener {
    final FontaListActivity listActivity;

    FontaListCategoryFilterListener(FontaListActivity listactivity) {
        listActivity = listactivity;
    }

    @Override
    public void onItemClick(String title, String bankId) {
        listActivity.selectedBankId = bankId;
        listActivity.setBankText(title);
        listActivity.listView.startRefresh();
        listActivity.setupCategoryFilter();
        listActivity.selectedCategoryId = "";
        listActivity.dismissPopup();
    }
}
