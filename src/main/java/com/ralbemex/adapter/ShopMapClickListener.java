/*
 * Opens LBSMapActivity for the tapped shop, passing its name as "SHOP_NAME" and a
 * "latitude,longitude" string as "GPS_VALUE". Example: clat 39.9 and clng 116.4 give "39.9,116.4".
 * FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.LBSMapActivity;
import com.ralbemex.data.BankAddrData;

// 点击地址跳转地图
class ShopMapClickListener implements View.OnClickListener
{
    final BankAddrAdapter   adapter;
    final BankAddrData shop;

    ShopMapClickListener(BankAddrAdapter adapter, BankAddrData shop)
    {
        this.adapter = adapter;
        this.shop = shop;
    }


    public void onClick(View view)
    {

        Intent intent = new Intent();
        intent.setClass(adapter.context, LBSMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SHOP_NAME", shop.getCnetpointname());
        intent.putExtra("GPS_VALUE", shop.getClat() + "," + shop.getClng());
        adapter.context.startActivity(intent);

    }

}
