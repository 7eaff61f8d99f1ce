/*
 * Deletes one saved image from a supermarket group's grid. It removes the database row and file,
 * then the list entry, and drops the whole group once the grid is empty.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.SupermarketCollectData;

class ChildDeleteClickListener implements View.OnClickListener{

    final SupermarketCollectAdapter.ChildImageAdapter childAdapter;
    final SupermarketCollectData collectData;
    final int position;

    ChildDeleteClickListener(SupermarketCollectAdapter.ChildImageAdapter imageAdapter,SupermarketCollectData data,int index){
        childAdapter=imageAdapter;
        collectData=data;
        position=index;
    }

    @Override
    public void onClick(View paramView) {
        childAdapter.outerAdapter.deleteCollectData(collectData);
        // Removes by the index captured when the cell was bound; the grid is then redrawn so later
        // cells get fresh indices.
        childAdapter.collectList.remove(position);
        childAdapter.notifyDataSetChanged();
        // An empty grid hands off to emptyListener, which removes the group.
        if (childAdapter.collectList.size() < 1) {
            if (childAdapter.emptyListener != null) {
                childAdapter.emptyListener.onEmpty();
            }
        }
    }

}
