/*
 * Keeps the pager in step with the title tabs. The tab index is used unchanged as the page index,
 * so tab order and page order must match.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

class CardDetailTabListener implements CaiyiSwitchTitle.OnTabSwitchListener {

    final CardDetailActivity activity;

    CardDetailTabListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSwitch(int tabIndex) {
        activity.viewPager.setCurrentItem(tabIndex);
    }
}
