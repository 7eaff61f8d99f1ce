/*
 * Drops a supermarket group from SupermarketCollectAdapter once its image grid reports that it is
 * empty.
 */
package com.ralbemex.adapter;

class ChildRemovedListener implements SupermarketCollectAdapter.OnEmptyListener{

    final SupermarketCollectAdapter adapter;
    final int position;

    ChildRemovedListener(SupermarketCollectAdapter collectAdapter,int groupPosition){
        adapter=collectAdapter;
        position=groupPosition;
    }

    @Override
    public void onEmpty() {
        // Uses the group index captured when the child view was built.
        adapter.groups.remove(position);
        adapter.notifyDataSetChanged();
    }

}
