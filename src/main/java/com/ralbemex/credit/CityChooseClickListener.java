/*
 * Switches to the city found by GPS when the user accepts. It writes the city name, codes and
 * position into AppConfig, then broadcasts a city change.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralbemex.data.City;
import com.ralbemex.util.AppConfig;

class CityChooseClickListener implements DialogInterface.OnClickListener {
    private final FragmentMain main;
    private final City city;
    private final String adCode;

    CityChooseClickListener(FragmentMain main, City city, String adCode) {
        this.main = main;
        this.city = city;
        this.adCode = adCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.getInstance(main.getActivity()).setCityName(city.getName());//城市名称
        // The gdcode and the position are copied from the stored GPS values, not from the city
        // object; the name and HSK code come from the city.
        AppConfig.getInstance(main.getActivity()).setCityGdcode(AppConfig.getInstance(main.getActivity()).getCityGpsGdcode());//高德code
        AppConfig.getInstance(main.getActivity()).setCityAdcode(adCode);
        AppConfig.getInstance(main.getActivity()).setCityCode(city.getHskCode());//code
        AppConfig.getInstance(main.getActivity()).setCityPosition(AppConfig.getInstance(main.getActivity()).getCityGps());//经纬度
        // The broadcast is sent only after every setting is written, so receivers read the new
        // city.
        main.getActivity().sendBroadcast(new Intent("com.ralbemex.BC_CHANGECITY"));//跟新现有页面
        dialog.dismiss();
    }
}
