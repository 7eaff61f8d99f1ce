/*
 * Stores each successful location fix in AppConfig as the GPS city, codes and position. It asks
 * about a city change when isGpsCityMatched reports false, then broadcasts that a new location is
 * known.
 */
package com.ralbemex.credit;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralbemex.util.AppConfig;

class MainLocationListener implements AMapLocationListener {
    private final FragmentMain main;

    MainLocationListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with LOCATION_SUCCESS are used; a null or failed location leaves the stored
        // GPS values unchanged.
        if (amapLocation != null
                && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // The fix is kept in a static field, so the last one is shared by every FragmentMain
            // instance.
            FragmentMain.mapLocation = amapLocation;
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            String adCode = amapLocation.getAdCode();
            AppConfig.getInstance(main.getActivity()).setCityNameGps(amapLocation.getCity());
            AppConfig.getInstance(main.getActivity()).setCityGpsGdcode(amapLocation.getCityCode());
            AppConfig.getInstance(main.getActivity()).setCityGpsAdcode(adCode);
            // The position is saved as "lat,lng"; for example, 30.5 and 114.2 give "30.5,114.2".
            AppConfig.getInstance(main.getActivity()).setCityGps(geoLat + "," + geoLng);
            if (!AppConfig.getInstance(main.getActivity()).isGpsCityMatched()) {
                main.showCityChangeDialog(adCode);
            }
            // The broadcast is sent whether or not the city dialog was shown.
            main.getActivity().sendBroadcast(new Intent("com.ralbemex.BC_NEWLOCATION"));
        }
    }
}
