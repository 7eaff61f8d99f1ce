/*
 * Keeps each BankSaleData's expand flag in step with the adapter's expand toggle and then redraws
 * the list, using position as an index into bankSaleList.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.ExpandableBankSaleAdapter;
import com.ralbemex.data.BankSaleData;

import java.util.ArrayList;

class ShopDetailExpandListener implements ExpandableBankSaleAdapter.OnExpandChangedListener {
    final ShopDetailActivity activity;
    final ArrayList bankSaleList;

    ShopDetailExpandListener(ShopDetailActivity activity, ArrayList bankSaleList) {
        this.activity = activity;
        this.bankSaleList = bankSaleList;

    }

    @Override
    public void onExpandChanged(int position, boolean expand) {
        ((BankSaleData) bankSaleList.get(position)).setExpandAll(expand);
        activity.bankSaleAdapter.notifyDataSetChanged();
    }
}
