/*
 * Handles a tap on a saved image. In edit mode it toggles that image's selection and syncs the
 * group's check; otherwise it forwards the tap.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.SupermarketCollectData;

class ChildImageClickListener implements View.OnClickListener{

    final SupermarketCollectAdapter.ChildImageAdapter childAdapter;
    final SupermarketCollectData collectData;
    final int position;

    ChildImageClickListener(SupermarketCollectAdapter.ChildImageAdapter imageAdapter,SupermarketCollectData data,int index){
        childAdapter=imageAdapter;
        collectData=data;
        position=index;
    }

    @Override
    public void onClick(View paramView) {
        if (childAdapter.outerAdapter.editMode) {//编辑模式
            // Flips the move flag, then recomputes whether every image in this grid is selected.
            // Example: with two images both selected, tapping one gives [false, true], so
            // allChecked and the group's check become false.
            collectData.setIsMove(!collectData.getIsMove());
            childAdapter.outerAdapter.allChecked = childAdapter.outerAdapter.allMoved(childAdapter.collectList);
            childAdapter.outerAdapter.groups.get(childAdapter.groupPosition).setChecked(childAdapter.outerAdapter.allChecked);
            childAdapter.outerAdapter.groupsChangedListener.onGroupsChanged(childAdapter.outerAdapter.groups);
            childAdapter.outerAdapter.notifyDataSetChanged();
        } else {//正常模式
            if (childAdapter.outerAdapter.onChildClickListener != null) {
                // The receiver gets the whole grid list plus the tapped index; nothing happens if
                // no listener is set.
                childAdapter.outerAdapter.onChildClickListener.onChildClick(childAdapter.collectList, position);
            }
        }
    }
}
