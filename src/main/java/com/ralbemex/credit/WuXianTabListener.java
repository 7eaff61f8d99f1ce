package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

/**
 * Maps the two tabs onto the beforeTax flag and updates the tab state.
 */
class WuXianTabListener implements CaiyiSwitchTitle.OnTabSwitchListener{
    final FragmentWuXian wuXianFragment ;

    WuXianTabListener(FragmentWuXian wuXianFragment){
        this.wuXianFragment=wuXianFragment;
    }

    @Override
    public void onTabSwitch(int position) {
        // Indexes other than 0 and 1 change neither the flag nor the tab state.
        switch (position) {
            case 0:
                wuXianFragment.beforeTax = true;
                wuXianFragment.updateTabState(wuXianFragment.beforeTax);
                break;
            case 1:
                wuXianFragment.beforeTax = false;
                wuXianFragment.updateTabState(wuXianFragment.beforeTax);
                break;
        }
    }
}
