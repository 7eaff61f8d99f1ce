package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.RecordCount;

import java.util.ArrayList;

class OtherShopHandler extends Handler {

    final OtherShopActivity activity;

    OtherShopHandler(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576:
                activity.showMessage("出问题啦:" + msg.obj);
                break;
            case 1048577:
                // Page info comes under its own code and has to arrive before the list, because it
                // decides between append and replace.
                activity.pageInfo = (RecordCount) msg.obj;
                break;
            case 1048585:
                ArrayList items = (ArrayList) msg.obj;
                // Any page other than 1 is appended. Page 1, or no page info at all, replaces the
                // data.
                if (activity.pageInfo != null && activity.pageInfo.getPn() != 1) {
                    activity.adapter.addData(items);
                } else {
                    if (items == null || items.size() < 1) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        // This break leaves the switch, so onLoadComplete and notifyDataSetChanged
                        // are skipped for an empty first page.
                        break;
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                    }
                    activity.adapter.setData(items);
                }
                activity.listView.onLoadComplete();
                activity.adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
