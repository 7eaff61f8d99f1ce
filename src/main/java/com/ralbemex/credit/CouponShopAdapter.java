/*
 * Binds coupon shop entries into list rows for EnjoyFavorableActivity, showing each shop's logo,
 * name and slogan. fillIntent puts the shop id and name into the given intent under COUPON_SHOPID
 * and COUPON_SHOPNAME.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.ralbemex.data.FavorableGridData;
import com.huishuakapa6.credit.R;

class CouponShopAdapter extends HolderListAdapter<FavorableGridData> {

    final EnjoyFavorableActivity activity;

    CouponShopAdapter(EnjoyFavorableActivity activity, Context context,
            Class<?> class1, int layout) {
        // The target class and the row layout go to the base adapter.
        super(context, class1, layout);
        this.activity = activity;
    }

    @Override
    protected void bindView(ListItemHolder holder, FavorableGridData data) {
        // voucher_quick_default is the fallback drawable passed together with the logo URL.
        holder.setImageUrl(R.id.favorable_market_img, data.getShoplogo(),
                R.drawable.voucher_quick_default);
        holder.setText(R.id.favorable_market_title, data.getShopname());
        holder.setText(R.id.favorable_market_slogan, data.getShopslogan());
    }

    @Override
    public void fillIntent(Intent intent, FavorableGridData data, int position) {
        intent.putExtra("COUPON_SHOPID", data.getShopid());
        intent.putExtra("COUPON_SHOPNAME", data.getShopname());
    }

}
