/*
 * Dials the shop's phone number after removing every hyphen, so "010-1234-567" is dialed as
 * "0101234567". A null or empty number shows a short toast saying no phone information was found
 * and dials nothing.
 */
package com.ralbemex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.BankAddrData;

class ShopCallClickListener implements android.view.View.OnClickListener
{
    final BankAddrAdapter   adapter;
    final BankAddrData shop;

    ShopCallClickListener(BankAddrAdapter adapter, BankAddrData shop)
    {
        this.adapter = adapter;
        this.shop = shop;
    }

    public void onClick(View view)
    {
        String phoneNum = shop.getCphone();
        if (TextUtils.isEmpty(phoneNum))
        {
            Toast.makeText(adapter.context, "未获取到电话信息", Toast.LENGTH_SHORT).show();
        }
        else
        {
            phoneNum = phoneNum.replaceAll("-", "");
            com.ralbemex.util.Utility.dialPhone(adapter.context, phoneNum);
        }
    }
}
