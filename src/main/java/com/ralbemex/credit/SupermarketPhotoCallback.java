package com.ralbemex.credit;

import android.content.Intent;

import com.ralbemex.adapter.SupermarketCollectAdapter;
import com.ralbemex.data.SupermarketCollectData;

import java.util.ArrayList;

class SupermarketPhotoCallback implements SupermarketCollectAdapter.OnChildClickListener {
    private final FragmentCollectSupermarket supermarket;

    SupermarketPhotoCallback(FragmentCollectSupermarket supermarket) {
        this.supermarket = supermarket;
    }

    @Override
    public void onChildClick(ArrayList<SupermarketCollectData> childData, int position) {
        Intent photos = new Intent(supermarket.getActivity(), ScanPhotosActivity.class);
        photos.putExtra("collectDatas", childData);
        // Both puts use the same key, so this parcelable list replaces the extra set just above.
        photos.putParcelableArrayListExtra("collectDatas", childData);
        photos.putExtra("currentPos", position);
        supermarket.startActivity(photos);
    }
}
