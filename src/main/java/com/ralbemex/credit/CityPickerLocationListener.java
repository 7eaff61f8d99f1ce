/*
 * Handles AMap location results for the city picker. A successful fix is first written to
 * AppConfig. It is then matched to a known city by its ad code, or turned into a new City. The
 * result is kept as activity.selectedCity and shown with the SUCCESS state.
 */
package com.ralbemex.credit;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralbemex.data.City;
import com.ralbemex.data.LocateState;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;

class CityPickerLocationListener implements AMapLocationListener {

    final CityPickerActivity activity;

    CityPickerLocationListener(CityPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result changes nothing, so the adapter keeps its current state, such as LOCATING.
        if (amapLocation == null) {
            return;
        }
        // A nonzero error code sends FAILED and stores nothing.
        if (amapLocation.getErrorCode() != 0) {
            activity.cityAdapter.setLocateState(LocateState.FAILED, null);
            return;
        }
        AppConfig.getInstance(activity).setCityNameGps(amapLocation.getCity());
        AppConfig.getInstance(activity).setCityGpsGdcode(amapLocation.getCityCode());
        AppConfig.getInstance(activity).setCityGpsAdcode(amapLocation.getAdCode());
        // The coordinates are stored as "lat,lng" text; a fix at 31.2, 121.5 is saved as
        // "31.2,121.5".
        AppConfig.getInstance(activity).setCityGps(
                amapLocation.getLatitude() + "," + amapLocation.getLongitude());

        City city = activity.cityRepository.getCityByAdCode(amapLocation.getAdCode());
        // With no repository match, a City is built from the fix itself. Its name passes through
        // Utility.removeCitySuffix, and the coordinates are stored as strings.
        if (city == null) {
            city = new City();
            city.setName(Utility.removeCitySuffix(amapLocation.getCity()));
            city.setCityCode(amapLocation.getCityCode());
            city.setAdCode(amapLocation.getAdCode());
            city.setLng("" + amapLocation.getLongitude());
            city.setLat("" + amapLocation.getLatitude());
        }
        activity.selectedCity = city;
        activity.cityAdapter.setLocateState(LocateState.SUCCESS, city);
    }
}
