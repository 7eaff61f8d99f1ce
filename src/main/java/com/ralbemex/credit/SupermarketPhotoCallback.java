/*
 * Opens ScanPhotosActivity for a tapped child item. It passes the group's collected items and the
 * tapped position.
 */
package com.ralbemex.credit;

import android.content.Intent;

import com.ralbemex.adapter.SupermarketCollectAdapter;
import com.ralbemex.data.SupermarketCollectData;

import java.util.ArrayList;

class SupermarketPhotoCallback implements SupermarketCollectAdapter.OnChildClickListener {
    private final FragmentCollectSupermarket fragment;

    SupermarketPhotoCallback(FragmentCollectSupermarket fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(ArrayList<SupermarketCollectData> childData, int position) {
        Intent intent = new Intent(fragment.getActivity(), ScanPhotosActivity.class);
        // Both this call and the next use the key "collectDatas", so the parcelable list put next
        // replaces this value in the extras.
        intent.putExtra("collectDatas", childData);
        intent.putParcelableArrayListExtra("collectDatas", childData);
        intent.putExtra("currentPos", position);
        fragment.startActivity(intent);
    }
}
