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
    public void onTabSelected(int position) {
        android.support.v4.app.af ft = activity.getSupportFragmentManager().a();
        // Position indexes activity.fragments and the entry is cast to Fragment, so that list must
        // hold fragments in tab order.
        ft.b(R.id.supermarket_content, (Fragment) activity.fragments.get(position));
        ft.a();
    }
}
