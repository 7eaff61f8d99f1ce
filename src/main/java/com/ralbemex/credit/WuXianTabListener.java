package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

/**
 * Maps the two tabs onto the firstTabSelected flag and refreshes the list.
 */
class WuXianTabListener implements CaiyiSwitchTitle.OnTabSwitchListener{
    final FragmentWuXian wuXianFragment ;

    WuXianTabListener(FragmentWuXian wuXianFragment){
        this.wuXianFragment=wuXianFragment;
    }

    @Override
    public void onTabSwitch(int i) {
        // Indexes other than 0 and 1 change neither the flag nor the list.
        switch (i) {
            case 0:
                wuXianFragment.firstTabSelected = true;
                wuXianFragment.refreshList(wuXianFragment.firstTabSelected);
                break;
            case 1:
                wuXianFragment.firstTabSelected = false;
                wuXianFragment.refreshList(wuXianFragment.firstTabSelected);
                break;
        }
    }
}
