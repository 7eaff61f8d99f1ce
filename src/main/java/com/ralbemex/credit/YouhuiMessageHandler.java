/*
 * Applies YouhuiActivity's paged list results on the UI thread. Codes 1 and 3 carry a page of
 * items. The first page, or any page that arrives before recordCount is known, replaces the
 * adapter contents, stamps the refresh time and may switch to the empty view. Later pages are
 * appended with a highlight. Codes 2, 4 and 1048576 toast the error text, and 5 stores the new
 * RecordCount. Each handled code stops the list's refresh indicator.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.RecordCount;

import java.util.ArrayList;
import java.util.Date;

class YouhuiMessageHandler extends Handler {

    final YouhuiActivity activity;

    YouhuiMessageHandler(YouhuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        case 3:
            // Clearing isLoading lets YouhuiScrollListener request the next page again.
            activity.isLoading = false;
            activity.listView.stopRefresh();
            ArrayList items = (ArrayList) msg.obj;
            if (activity.recordCount == null
                    || activity.recordCount.getPn() == 1) {
                // The timestamp is committed first and then read back, so the list header shows
                // the time of this load.
                activity.preferences
                        .edit()
                        .putString("daily_detail_update",
                                activity.dateFormat.format(new Date())).commit();
                activity.listView.setRefreshTime(activity.preferences
                        .getString("daily_detail_update", ""));

                if (items == null || items.size() < 1) {
                    activity.noDataView.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    // This break leaves the switch early. On an empty first page the adapter keeps
                    // its old items, notifyDataSetChanged is skipped and the footer is not
                    // touched.
                    break;
                } else {
                    activity.noDataView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.adapter.setItems(items);
                }
            } else {
                // Marks the first new row, at the current count, to pulse, then appends the new page.
                activity.adapter.setHighlight(true, activity.adapter.getCount());
                activity.adapter.addItems(items);
            }
            activity.adapter.notifyDataSetChanged();
            // The footer hides on the last page, for example pn 3 of tp 3, or while recordCount is
            // still null.
            if (activity.recordCount == null
                    || activity.recordCount.getPn() == activity.recordCount
                            .getTp()) {
                activity.footerView.setVisibility(View.GONE);
            }

            break;
        // YouhuiRequestCallback sends 2 for requested page "1" and 4 for all other pages.
        case 2:
        case 4:
        case 1048576:
            activity.showToast("出问题啦:" + msg.obj);
            activity.listView.stopRefresh();
            break;
        case 5:
            activity.recordCount = (RecordCount) msg.obj;
            activity.listView.stopRefresh();
            break;
        }
    }

}
