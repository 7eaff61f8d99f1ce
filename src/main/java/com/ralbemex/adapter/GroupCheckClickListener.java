/*
 * Toggles a supermarket group's check and copies the new state to the move flag of every image in
 * that group.
 */
package com.ralbemex.adapter;

import android.util.Log;
import android.view.View;

import com.ralbemex.data.SupermarketCollectData;
import com.ralbemex.data.SupermarketData;
import com.ralbemex.util.Utility;

import java.util.ArrayList;

class GroupCheckClickListener implements View.OnClickListener{

    final SupermarketData group;
    final SupermarketCollectAdapter adapter;

    GroupCheckClickListener(SupermarketCollectAdapter collectAdapter,SupermarketData data){
        adapter=collectAdapter;
        group=data;
    }

    @Override
    public void onClick(View checkView) {
        Log.i("mGroupCheck","==点击");
        //当前group是否选中
        group.setChecked(!group.getIsChecked());
        ArrayList<SupermarketCollectData> childs = group.getCollectDataList();
        // For a group with no images the group flag still flips, but no listener is told and
        // nothing is redrawn.
        if(Utility.isListNotEmpty(childs)){
            for(SupermarketCollectData data : childs){
                data.setIsMove(group.getIsChecked());
            }
            // Listeners get the full groups list, then the expandable list is redrawn so the group
            // and image checks match.
            adapter.groupsChangedListener.onGroupsChanged(adapter.groups);
            adapter.notifyDataSetChanged();
        }
    }
}
