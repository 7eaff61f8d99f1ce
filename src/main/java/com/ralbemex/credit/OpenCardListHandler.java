/*
 * Applies each result posted to OpenCardListActivity, switching on msg.what on this handler's
 * looper. Every message first clears loading and dismisses any progress dialog, and the scroll
 * listener only asks for another page once loading is false. Card and error results are passed to
 * activity methods, while the filter and guide cases write activity fields directly.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.MainQuickData;

import java.util.HashMap;
import java.util.List;

class OpenCardListHandler extends Handler {

    final OpenCardListActivity activity;

    OpenCardListHandler(OpenCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loading = false;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1048576:
                activity.showEmptyOrError();
                break;

            case 1048581:
                activity.onCardsLoaded(msg);
                break;

            case 1048582:
                activity.onExclusiveCardsLoaded(msg);
                break;

            case 1201:
                // Raw types: the three lists are read by key and stored unchecked. A null map
                // skips the assignments, but setupBankFilter still runs.
                HashMap filterList = (HashMap) msg.obj;
                if (filterList != null) {
                    activity.bankList = (List) filterList.get("bankList");
                    activity.cardTypeList = (List) filterList.get("themeList");
                    activity.featureList = (List) filterList.get("levelList");
                }
                activity.setupBankFilter();
                break;

            case 1048608:
                activity.guideItem = (MainQuickData) msg.obj;
                // The guide bar is shown only when both the view and the posted item exist, and a
                // null item hides it. The title puts the bank name for the current bankId inside
                // 【】 before the item title.
                if (activity.guideView != null && activity.guideItem != null) {
                    activity.guideView.setVisibility(View.VISIBLE);
                    activity.guideTitle.setText("【" + RalbemexMap.getBankNameById(activity.bankId) + "】" + activity.guideItem.getTitle());
                } else if (activity.guideView != null) {
                    activity.guideView.setVisibility(View.GONE);
                }
                break;

            case 1048609:
                activity.guideView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
