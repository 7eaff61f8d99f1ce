/*
 * Handles a tap on an article row: if the article was not read when the row was bound, it marks it
 * read in storage, recolours the title at once and records it in the adapter's map. It then opens
 * WebActivity with the title and URL and logs an analytics event.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.credit.WebActivity;
import com.huishuakapa6.credit.R;

class PublishInfoClickListener implements View.OnClickListener {
    final PublishInfoAdapter adapter;
    final Boolean wasRead;
    final String id;
    final TextView titleView;
    final String title;
    final String url;

    PublishInfoClickListener(PublishInfoAdapter adapter, Boolean wasRead, String id, TextView titleView,
                             String title, String url) {
        this.adapter = adapter;
        this.wasRead = wasRead;
        this.id = id;
        this.titleView = titleView;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // A null state means the id was absent from the read map and counts as unread. Repeat taps
        // before the row is rebound still carry the old state and call markRead again.
        if (wasRead == null || Boolean.FALSE.equals(wasRead)) {
            adapter.storage.markRead(id, 1);
            titleView.setTextColor(
                    adapter.context.getResources().getColor(R.color.read_color));
            // Updating the shared map keeps the read colour when this row or a recycled one is
            // bound again.
            adapter.readStatus.put(id, true);
        }
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebActivity.class);
        intent.putExtra("WEBPAGE_TITLE", title);
        intent.putExtra("WEBPAGE_URL", url);
        adapter.context.startActivity(intent);
        // Logged after the activity is started, on every tap, whether or not the article was
        // already read.
        AVAnalytics.onEvent(adapter.context, "卡神攻略文章查看");
    }
}
