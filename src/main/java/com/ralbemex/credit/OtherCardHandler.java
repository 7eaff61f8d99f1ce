/*
 * Applies each result posted to OtherCardActivity, switching on msg.what on this handler's looper.
 * Every message first clears refreshing and dismisses any progress dialog, and the scroll listener
 * loads another page only once refreshing is false. Card, exclusive-list and error results are
 * passed to activity methods. The filter case and the guide cases set activity fields or views
 * directly.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.MainQuickData;

import java.util.HashMap;
import java.util.List;

class OtherCardHandler extends Handler {

    final OtherCardActivity activity;

    OtherCardHandler(OtherCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshing = false;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                activity.showEmptyState();
                break;
            case 1048581:
                activity.onCardsLoaded(msg);
                break;
            case 1048582:
                activity.showExclusiveList(msg);
                break;
            case 1201:
                // The three lists are read from the raw map by key and cast unchecked. With a null
                // map they keep their old values, but showFilterView still runs.
                HashMap filterList = (HashMap) msg.obj;
                if (filterList != null) {
                    activity.filterItems = (List) filterList.get("bankList");
                    activity.backupItems = (List) filterList.get("themeList");
                    activity.extraItems = (List) filterList.get("levelList");
                }
                activity.showFilterView();
                break;

            case 1048608:
                activity.guidData = (MainQuickData) msg.obj;
                // The guide is shown whenever guidView exists. Its title puts the bank name for
                // the current bankId inside 【】 before the posted item's title.
                if (activity.guidView != null) {
                    activity.guidView.setVisibility(View.VISIBLE);
                    activity.guidTitle.setText("【" + RalbemexMap.getBankNameById(activity.bankId) + "】" + activity.guidData.getTitle());
                } else if (activity.guidView != null) {
                    activity.guidView.setVisibility(View.GONE);
                }
                break;
            case 1048609:
                activity.guidView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
