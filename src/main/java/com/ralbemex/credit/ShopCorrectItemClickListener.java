/*
 * Bank picker item click: takes the BankSaleData at the clicked position from the activity's
 * bankList, fills the bank name, offer content and activity time fields from it, then closes the
 * bank dialog.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

import com.ralbemex.data.BankSaleData;

class ShopCorrectItemClickListener implements AdapterView.OnItemClickListener{

    final ShopCorrectActivity activity;

    ShopCorrectItemClickListener(ShopCorrectActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // The clicked position indexes bankList directly, so the picker's rows must be in the same
        // order as bankList.
        BankSaleData data = activity.bankList.get(position);
        activity.bankView.setText(data.getBankName());
        activity.shopContentInput.setText(data.getTitle());
        activity.shopTimeInput.setText(data.getActivityTime());
        activity.bankDialog.dismiss();
    }
}
