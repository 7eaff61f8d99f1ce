/*
 * Applies a city switch when the dialog's button is pressed: it writes the chosen city's name and
 * code, the given adcode and the GPS values into AppConfig, then broadcasts the city change action
 * and dismisses the dialog.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralbemex.data.City;
import com.ralbemex.util.AppConfig;

class CityChangeClickListener implements DialogInterface.OnClickListener {
    final AppStoreBankActivity activity;
    final City city;
    final String adCode;

    CityChangeClickListener(final AppStoreBankActivity activity,
                            final City city, final String adCode) {
        this.activity = activity;
        this.city = city;
        this.adCode = adCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 切换了其他城市
        AppConfig.getInstance(activity).setCityName(city.getName());
        // The gd code and position come from the GPS values, not from city.
        AppConfig.getInstance(activity).setCityGdcode(
                AppConfig.getInstance(activity).getCityGpsGdcode());
        AppConfig.getInstance(activity).setCityAdcode(adCode);
        AppConfig.getInstance(activity).setCityCode(city.getHskCode());//更新citycode
        AppConfig.getInstance(activity).setCityPosition(
                AppConfig.getInstance(activity).getCityGps());
        // The broadcast goes out after every AppConfig write, so the new city is already stored
        // when it is sent.
        activity.sendBroadcast(new Intent("com.ralbemex.BC_CHANGECITY"));
        dialog.dismiss();
    }
}
