/*
 * Shows the fixed category entries of EnjoyFavorableActivity, each made of a local icon resource
 * and a name. On a click it opens a screen chosen by row position rather than by the item's data.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.ralbemex.data.FavorableClassData;
import com.huishuakapa6.credit.R;

import java.util.List;

class FavorableClassAdapter extends HolderListAdapter<FavorableClassData> {

    final EnjoyFavorableActivity activity;

    FavorableClassAdapter(EnjoyFavorableActivity activity, Context context, int layout,
            List<FavorableClassData> list) {
        super(context, layout, list);
        this.activity = activity;
    }

    @Override
    protected void bindView(ListItemHolder holder, FavorableClassData data) {
        // Icons come from resource ids, not URLs, so these rows load nothing from the network.
        holder.setImageResource(R.id.favorable_class_img, data.getImgResId());
        holder.setText(R.id.favorable_class_title, data.getName());
    }

    @Override
    public void handleItemClick(FavorableClassData item, int position) {
        Intent intent = new Intent();
        // Positions 0 to 3 open credit sale, the favourable info list, coupon shops and the
        // supermarket list. Any other position, such as 4, falls back to credit sale.
        switch (position) {
            case 0:
                intent.setClass(activity, CreditSaleActivity.class);
                break;
            case 1:
                intent.setClass(activity, FavorableInfoListActivity.class);
                break;
            case 2:
                intent.setClass(activity, CouponShopActivity.class);
                break;
            case 3:
                intent.setClass(activity, SupermarketListActivity.class);
                break;
            default:
                intent.setClass(activity, CreditSaleActivity.class);
                break;
        }
        // The intent carries no extras, so the target screen gets only its class.
        activity.startActivity(intent);
    }

}
