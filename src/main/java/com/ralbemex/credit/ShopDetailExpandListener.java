package com.ralbemex.credit;

import com.ralbemex.adapter.ExpandableBankSaleAdapter;
import com.ralbemex.data.BankSaleData;

import java.util.ArrayList;

class ShopDetailExpandListener implements ExpandableBankSaleAdapter.OnExpandChangedListener {
    final ShopDetailActivity activity;
    final ArrayList list;

    ShopDetailExpandListener(ShopDetailActivity context, ArrayList arr) {
        this.activity = context;
        this.list = arr;

    }

    @Override
    public void onExpandChanged(int position, boolean expand) {
        ((BankSaleData) list.get(position)).setExpandAll(expand);
        activity.bankSaleAdapter.notifyDataSetChanged();
    }
}
