/*
 * Switches the tax form between its two tabs by showing or hiding sections of the fragment, and
 * stores the chosen index in currentTab.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.ui.CaiyiSwitchTitle;

class TaxTabSwitchListener implements CaiyiSwitchTitle.OnTabSwitchListener{
    final FragmentTax taxFragment;

    TaxTabSwitchListener(FragmentTax taxFragment){
        this.taxFragment=taxFragment;
    }

    @Override
    public void onTabSwitch(int pos) {
        // refreshResult runs before currentTab changes to pos. Any other index only refreshes the
        // result and stores currentTab.
        taxFragment.refreshResult();
        taxFragment.currentTab = pos;
        switch (pos) {
            case 0:
                taxFragment.firstTabTopView.setVisibility(View.VISIBLE);
                taxFragment.putongLayout.setVisibility(View.VISIBLE);
                taxFragment.firstTabMiddleView.setVisibility(View.VISIBLE);
                // Tab 0 checks the putong button each time it is shown, which restores the
                // ordinary layout. Tab 1 hides every section, including the extra view and
                // jingshiLayout.
                taxFragment.putongButton.setChecked(true);
                taxFragment.firstTabBottomView.setVisibility(View.VISIBLE);
                break;
            case 1:
                taxFragment.firstTabTopView.setVisibility(View.GONE);
                taxFragment.putongLayout.setVisibility(View.GONE);
                taxFragment.firstTabMiddleView.setVisibility(View.GONE);
                taxFragment.firstTabBottomView.setVisibility(View.GONE);
                taxFragment.firstTabExtraView.setVisibility(View.GONE);
                taxFragment.jingshiLayout.setVisibility(View.GONE);
                break;
        }
    }
}
