/*
 * Binds a shop's promotion entries to rows. Each row shows a logo looked up from the entry's type,
 * plus the entry's title text.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.ralbemex.data.FavorableActivityData;
import com.ralbemex.data.RalbemexMap;
import com.huishuakapa6.credit.R;

import java.util.List;

class FavorableActivityAdapter extends HolderListAdapter<FavorableActivityData> {
    final FavorableGridAdapter gridAdapter;

    FavorableActivityAdapter(FavorableGridAdapter gridAdapter, Context context, int layoutId, List datas, boolean clearList) {
        super(context, layoutId, datas, clearList);
        this.gridAdapter = gridAdapter;
    }

    @Override
    protected void bindView(ListItemHolder holder, FavorableActivityData item) {
        if (!TextUtils.isEmpty(item.getCptype())) {
            // Only the part of cptype before the first underscore is used as the key, so "a_b"
            // looks up "a".
            int res = RalbemexMap.getSaleDrawableByKey(item.getCptype().split("_")[0]);
            // A result of zero or less means no drawable was found, and the logo view keeps its
            // current image.
            if (res > 0) {
                holder.setImageResource(R.id.banksale_item_logo, res);
            }
        }
        holder.setText(R.id.banksale_item_content, item.getCtitle());
    }
}
