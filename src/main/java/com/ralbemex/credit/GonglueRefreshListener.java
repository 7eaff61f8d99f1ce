/*
 * A pull-to-refresh from the list reloads the fragment's data by calling loadData with false.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.XListView;

class GonglueRefreshListener implements XListView.XListListener{
    final GonglueFragment gonglueFragment;

    GonglueRefreshListener(GonglueFragment gonglueFragment){
        this.gonglueFragment=gonglueFragment;
    }

    @Override
    public void onRefresh(){
        gonglueFragment.loadData(false);
    }
}
