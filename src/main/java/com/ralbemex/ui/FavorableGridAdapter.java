/*
 * Binds shop cards for a grid of offers. Each card shows the shop's logo, with a default image as
 * fallback, and the shop's name. It also shows a nested list of at most two promotion entries
 * through FavorableActivityAdapter. When a card's intent is filled, fillIntent adds the shop id,
 * the shop name and the current map location as "latitude,longitude".
 */
package com.ralbemex.ui;

import android.content.Context;
import android.content.Intent;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.ralbemex.credit.FragmentMain;
import com.ralbemex.data.FavorableActivityData;
import com.ralbemex.data.FavorableGridData;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

class FavorableGridAdapter extends HolderListAdapter<FavorableGridData> {
    final CreditFavorableGrid grid;

    FavorableGridAdapter(CreditFavorableGrid grid, Context context, Class itemClass, int layoutId) {
        super(context, itemClass, layoutId);
        this.grid = grid;
    }

    @Override
    protected void bindView(ListItemHolder holder, FavorableGridData item) {
        holder.setImageUrl(R.id.shop_img, item.getShoplogo(), R.drawable.voucher_quick_default);
        holder.setText(R.id.shop_name, item.getShopname());
        // A list of more than two entries is cut in place to its first two. This changes the
        // item's own activity list, so five entries stay at two on every later bind.
        if (item.getActivity() != null && item.getActivity().size() > 2) {
            List<FavorableActivityData> temparray = new ArrayList();
            temparray.add(item.getActivity().get(0));
            temparray.add(item.getActivity().get(1));
            item.getActivity().clear();
            item.getActivity().addAll(temparray);
        }
        ((RefuseTouchInnerListView) holder.findView(R.id.cptype)).setAdapter(new FavorableActivityAdapter(this, this.grid.getContext(), R.layout.bank_sale_item, item.getActivity(), false));
    }

    @Override
    public void fillIntent(Intent intent, FavorableGridData data, int position) {
        intent.putExtra("BUSSINESS_ID", data.getShopid());
        intent.putExtra("SHOP_NAME", data.getShopname());
        // Reads the static FragmentMain.mapLocation, which must be set before any card's intent is
        // filled.
        intent.putExtra("GPS_VALUE", new StringBuilder(String.valueOf(FragmentMain.mapLocation.getLatitude())).append(",").append(FragmentMain.mapLocation.getLongitude()).toString());
    }
}
