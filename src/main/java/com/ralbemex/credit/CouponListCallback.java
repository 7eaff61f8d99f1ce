/*
 * When the coupon adapter reports changed data, the fragment keeps the new list and the change is
 * posted on the default EventBus.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.CouponGroupAdapter;
import com.ralbemex.data.FavourateBackData;
import com.ralbemex.data.MainQuickData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class CouponListCallback implements CouponGroupAdapter.OnDataChangedListener {
    private final FragmentCollectCoupon fragment;

    CouponListCallback(FragmentCollectCoupon fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged(ArrayList<MainQuickData> quickDatas) {
        // The fragment's list is replaced first. Then a FavourateBackData with back type 1,
        // carrying the same list, is posted to subscribers.
        fragment.collectedQuickDatas = quickDatas;
        FavourateBackData favourateBackData = new FavourateBackData();
        favourateBackData.setBackType(1);
        favourateBackData.setmCouponDatas(quickDatas);
        EventBus.getDefault().post(favourateBackData);
    }
}
