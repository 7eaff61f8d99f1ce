package com.ralbemex.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final GenericListAdapter2 adapter;
    final int position;

    ItemClickListener(GenericListAdapter2 listAdapter,int index){
        adapter=listAdapter;
        position=index;
    }

    @Override
    public void onClick(View paramView) {
        adapter.handleItemClick(adapter.getItem(position), position);
    }

}
