/*
 * Dials a shop's phone number when a row's call control is tapped, using the owning
 * OtherShopAdapter's context for both the toast and the dial.
 */
package com.ralbemex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.ShopInfoData;
import com.ralbemex.util.Utility;

class OtherShopCallClickListener implements View.OnClickListener {
    final OtherShopAdapter adapter;

    /**
     * The number is read from this data at click time, not when the listener is built.
     */
    final ShopInfoData shopData;

    OtherShopCallClickListener(OtherShopAdapter adapter, ShopInfoData shopInfoData) {
        this.adapter = adapter;
        this.shopData = shopInfoData;
    }

    @Override
    public void onClick(View v) {
        String phoneNum = shopData.getPhoneNum();
        // A null or empty number shows a toast and nothing is dialled.
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(adapter.context, "该商户暂无电话", Toast.LENGTH_SHORT).show();
            return;
        }
		/*
		 * 处理特殊号码
		 */
        String num = phoneNum.replaceAll("-", "");
        // Every dash is removed first, so "010-1234" is dialled as "0101234".
        Utility.dialPhone(adapter.context, num);
    }
}
