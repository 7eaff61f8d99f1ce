/*
 * Opens the map screen for a tapped shop address. It passes the shop name and the shop's position
 * as one "lat,lng" string; for example, 31.2 and 121.5 become "31.2,121.5".
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.LBSMapActivity;
import com.ralbemex.data.ShopInfoData;

class ShopAddressClickListener implements View.OnClickListener {
    final OtherShopAdapter adapter;
    final ShopInfoData shopData;

    ShopAddressClickListener(OtherShopAdapter adapter, ShopInfoData shopData) {
        this.adapter = adapter;
        this.shopData = shopData;
    }

    @Override
    public void onClick(View v) {
        //调用地图
        Intent intent = new Intent();
        intent.setClass(adapter.context, LBSMapActivity.class);
        // The new-task flag allows launching from the adapter's context when it is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SHOP_NAME", shopData.getName());
        intent.putExtra("GPS_VALUE", shopData.getLat() + "," + shopData.getLng());
        adapter.context.startActivity(intent);
    }
}
