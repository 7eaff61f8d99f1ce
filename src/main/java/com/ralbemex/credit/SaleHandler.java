/*
 * Handles messages for the sale screen without touching any progress dialog. what 4385 inserts the
 * CityAreaData from msg.obj through cityDataManager, and what 1048581 builds the area filter;
 * other codes are ignored.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.CityAreaData;

class SaleHandler extends Handler {
    final CreditSaleActivity activity;

    SaleHandler(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4385:
                CityAreaData cityData = (CityAreaData) msg.obj;
                activity.cityDataManager.insertCityArea(cityData);
                break;
            case 1048581:
                activity.initAreaFilter();
                break;
            default:
                break;
        }
    }
}
