/*
 * Swaps the fragment in the supermarket_content container for the fragment at the tab's position
 * in the activity's fragments list; position must be a valid index into that list.
 */
package com.ralbemex.credit;

import android.support.v4.app.Fragment;

import com.ralbemex.ui.CaiyiSwitchTitle;
import com.huishuakapa6.credit.R;

class SuperMarketTabListener implements CaiyiSwitchTitle.OnTabSwitchListener {
    final SuperMarketPhotoViewActivity activity;

    SuperMarketTabListener(SuperMarketPhotoViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTabSwitch(int position) {
        android.support.v4.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container; commit is asynchronous, so the
        // swap takes effect on a later main-loop pass.
        ft.replace(R.id.supermarket_content, (Fragment) activity.fragments.get(position));
        ft.commit();
    }
}
