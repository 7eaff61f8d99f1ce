/*
 * Binds supermarket entries, held as FavorableGridData, into rows with logo, name and slogan for
 * EnjoyFavorableActivity. fillIntent packs the shop id, name and logo into a new SupermarketData
 * extra.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.ralbemex.data.FavorableGridData;
import com.ralbemex.data.SupermarketData;
import com.huishuakapa6.credit.R;

class SupermarketAdapter extends HolderListAdapter<FavorableGridData> {

    final EnjoyFavorableActivity activity;

    SupermarketAdapter(EnjoyFavorableActivity activity, Context context, Class<?> activityClass,
            int layout) {
        super(context, activityClass, layout);
        this.activity = activity;
    }

    @Override
    protected void bindView(ListItemHolder holder, FavorableGridData data) {
        // Uses the same row view ids and fallback drawable as CouponShopAdapter.
        holder.setImageUrl(R.id.favorable_market_img, data.getShoplogo(),
                R.drawable.voucher_quick_default);
        holder.setText(R.id.favorable_market_title, data.getShopname());
        holder.setText(R.id.favorable_market_slogan, data.getShopslogan());
    }

    @Override
    public void fillIntent(Intent intent, FavorableGridData data, int position) {
        // The fields go into one SupermarketData object, so the receiving screen reads a single
        // "supermarketData" extra. Intent.putExtra accepts it only as a Serializable or
        // Parcelable.
        SupermarketData supermarketData = new SupermarketData();
        supermarketData.setSupermarketId(data.getShopid());
        supermarketData.setSupermarketName(data.getShopname());
        supermarketData.setLogoUrl(data.getShoplogo());
        intent.putExtra("supermarketData", supermarketData);
    }

}
