/*
 * Applies topic-detail results to TopicDetailActivity on the handler's looper. The callback sends
 * page info (code 1048577) while parsing and the row list (code 1048585) only after the document
 * ends, so pageInfo is already stored when the rows arrive. The page number then decides between
 * replacing and appending the items. Code 1048587 fills the banner, and code 1048576 shows the
 * error text.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.POIResultData;
import com.ralbemex.data.RecordCount;
import com.ralbemex.data.VoucherData;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;

class TopicDetailHandler extends Handler {
    final TopicDetailActivity activity;

    TopicDetailHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576:
                // obj is added to the text even when it is null.
                activity.showError("出问题啦:" + msg.obj);
                break;
            case 1048577:
                activity.pageInfo = (RecordCount) msg.obj;
                break;
            case 1048587:
                // Loading is hidden even when voucherData is null.
                activity.hideLoading();
                VoucherData voucherData = (VoucherData) msg.obj;
                if (voucherData != null) {
                    // Banner content replaces the top bar and makes the list visible.
                    activity.topBar.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                    Utility.displayImageWithNetworkCheck(activity, activity.bannerImage, voucherData.getImage(), R.drawable.default_big, null);
                    activity.bannerTitle.setText(voucherData.getTitle());
                    activity.bannerSubtitle.setText(voucherData.getSubTitle());
                    activity.bannerLook.setText(voucherData.getLookNum());
                    activity.briefContent.setText(voucherData.getIntro());
                }
                break;
            case 1048585:
                ArrayList<POIResultData> poi = (ArrayList<POIResultData>) msg.obj;
                // Any page other than 1 appends; page 1, or no page info at all, replaces the
                // items. For example, pn 2 calls appendItems and pn 1 calls setItems.
                if (activity.pageInfo != null && activity.pageInfo.getPn() != 1) {
                    activity.adapter
                            .appendItems(poi);
                } else {
                    // An empty first page leaves the adapter, the list's loading state and its
                    // visibility untouched.
                    if (poi == null || poi.size() < 1) {
                        break;
                    }
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.adapter.setItems(poi);
                }
                activity.listView.hideLoading();
                // After either branch the loading footer is hidden and the adapter is told to
                // redraw.
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }

}
