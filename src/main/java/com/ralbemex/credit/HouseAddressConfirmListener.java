/*
 * Confirms the house address choice by trimming the stored name and id strings to their first part
 * before "-", then closes the area screen.
 */
package com.ralbemex.credit;

import android.view.View;

import com.ralbemex.util.AppConfig;

class HouseAddressConfirmListener implements View.OnClickListener {
    final AreaShowActivity activity;

    HouseAddressConfirmListener(AreaShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userHouseAddressName = AppConfig.getInstance(activity).getOpenCardValue(
                "choose_user_houseAddress", "");
        // split("-") keeps the text before the first dash: "A-B-C" is saved as "A", and text with
        // no dash is saved unchanged; the id string below is trimmed the same way.
        String[] houseAddrName = userHouseAddressName.split("-");
        AppConfig.getInstance(activity).putOpenCardValue("choose_user_houseAddress",
                houseAddrName[0]);

        String userHouseAddressNameId = AppConfig.getInstance(activity).getOpenCardValue(
                "choose_user_houseAddress_id", "");
        String[] houseAddrNameId = userHouseAddressNameId.split("-");
        AppConfig.getInstance(activity).putOpenCardValue("choose_user_houseAddress_id",
                houseAddrNameId[0]);
        activity.finish();
    }
}
