/*
 * Applies shop-list results to OtherShopActivity on the handler's looper. what 1048577 stores the
 * paging record, and what 1048585 relies on it. For any page other than 1 the items are appended.
 * Otherwise they replace the list, or an empty result swaps in the no-data view. Error text is
 * shown through showMessage after a fixed prefix.
 */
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
                activity.recordCount = (RecordCount) msg.obj;
                break;
            case 1048585:
                ArrayList items = (ArrayList) msg.obj;
                // A null recordCount counts as the first page, so the items replace the list
                // instead of being appended. The raw ArrayList is passed to the adapter unchecked.
                if (activity.recordCount != null && activity.recordCount.getPn() != 1) {
                    activity.shopAdapter.addShops(items);
                } else {
                    // A null or empty first page hides the list and shows noDataView.
                    if (items == null || items.size() < 1) {
                        activity.noDataView.setVisibility(View.VISIBLE);
                        activity.shopListView.setVisibility(View.GONE);
                        // This break leaves the switch, so hideLoading and notifyDataSetChanged
                        // are skipped for an empty first page.
                        break;
                    } else {
                        activity.noDataView.setVisibility(View.GONE);
                        activity.shopListView.setVisibility(View.VISIBLE);
                    }
                    activity.shopAdapter.setShopList(items);
                }
                // Reached for appended pages and for non-empty first pages. It calls hideLoading
                // and then redraws the adapter.
                activity.shopListView.hideLoading();
                activity.shopAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
