/*
 * Forwards a row tap to HolderListAdapter.handleItemClick with the item and the position captured
 * when the listener was created.
 */
package com.ralbemex.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final HolderListAdapter adapter;
    final int position;

    ItemClickListener(HolderListAdapter listAdapter,int index){
        adapter=listAdapter;
        position=index;
    }

    @Override
    public void onClick(View paramView) {
        adapter.handleItemClick(adapter.getItem(position), position);
    }

}
