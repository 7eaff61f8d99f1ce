/*
 * Applies results delivered as Messages to the bank card list screen on the main thread. It always
 * clears the activity's hasLoadedList flag and dismisses any progress dialog first, then acts on
 * the message code. Card list and supplement results go to the activity's own methods. A guide
 * result shows or hides a titled banner. A filter result fills three item lists before the filter
 * view is shown.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.MainQuickData;

import java.util.HashMap;
import java.util.List;

class AppStoreBankHandler extends Handler {
    final AppStoreBankActivity activity;

    AppStoreBankHandler(AppStoreBankActivity owner) {
        this.activity = owner;
    }

    public void handleMessage(Message message) {
        // Cleared before the switch, so it also happens for codes that match no case.
        this.activity.hasLoadedList = false;
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        switch (message.what) {
            case 1048581:
                this.activity.onCardListLoaded(message);
                break;
            case 1048582:
                this.activity.onSupplementDataLoaded(message);
                break;
            case 1048608:
                // A null obj leaves guideData null, which falls through to hiding the guide view.
                this.activity.guideData = (MainQuickData) message.obj;
                if (this.activity.guideView != null && this.activity.guideData != null) {
                    this.activity.guideView.setVisibility(View.VISIBLE);
                    // The title is the bank name for the activity's bankId, wrapped in full-width
                    // brackets, followed by the guide's own title.
                    this.activity.guideTitle.setText("\u3010" + RalbemexMap.getBankNameById(this.activity.bankId) + "\u3011" + this.activity.guideData.getTitle());
                    return;
                }
                if (this.activity.guideView != null) {
                    this.activity.guideView.setVisibility(View.GONE);
                }
                return;
            case 1048609:
                this.activity.guideView.setVisibility(View.GONE);
                break;
            case 1048576:
                this.activity.showEmptyOrError();
                break;
            case 1201:
                // Each list is read by its key, and a missing key leaves that field null. A null
                // map keeps the previous lists, but the filter view is still shown.
                HashMap<String, List<HashMap<String, String>>> filterData = (HashMap) message.obj;
                if (filterData != null) {
                    this.activity.filterItems = (List) filterData.get("bankList");
                    this.activity.themeItems = (List) filterData.get("themeList");
                    this.activity.levelItems = (List) filterData.get("levelList");
                }
                this.activity.showFilterView();
                break;
        }
    }
}
