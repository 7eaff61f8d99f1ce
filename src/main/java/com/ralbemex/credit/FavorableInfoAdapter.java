/*
 * Binds article items of FavorableInfoListActivity into rows with a picture and a praise count.
 * fillIntent puts the item's title and URL into the given intent under WEBPAGE_TITLE and
 * WEBPAGE_URL.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.Intent;

import com.ralbemex.adapter.HolderListAdapter;
import com.ralbemex.adapter.ListItemHolder;
import com.ralbemex.data.FavorableInfoData;
import com.huishuakapa6.credit.R;

class FavorableInfoAdapter extends HolderListAdapter<FavorableInfoData> {

    final FavorableInfoListActivity  activity;

    FavorableInfoAdapter(FavorableInfoListActivity activity, Context context,
            Class<?> data, int layout) {
        super(context, data, layout);
        this.activity = activity;
    }

    @Override
    protected void bindView(ListItemHolder holder, FavorableInfoData data) {
        // default_banner is the fallback drawable for the article picture.
        holder.setImageUrl(R.id.article_img, data.getCpicurl(), R.drawable.default_banner);
        // Appending "" turns the praise number into text, so 12 becomes "12".
        holder.setText(R.id.prise_num, data.getIpraisenum() + "");
    }

    @Override
    public void fillIntent(Intent intent, FavorableInfoData data, int position) {
        intent.putExtra("WEBPAGE_TITLE", data.getCtitle());
        intent.putExtra("WEBPAGE_URL", data.getCurl());
    }

}
