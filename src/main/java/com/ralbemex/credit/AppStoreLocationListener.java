/*
 * Receives location fixes from the AMap SDK for AppStoreBankActivity. It stores the city name,
 * city code, adcode and a "lat,lng" string in the AppConfig singleton. When AppConfig reports no
 * city match, it asks the activity to offer a city change. It then broadcasts a new-location
 * intent.
 */
package com.ralbemex.credit;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralbemex.util.AppConfig;

class AppStoreLocationListener implements AMapLocationListener {

    final AppStoreBankActivity activity;

    AppStoreLocationListener(AppStoreBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // A null fix or any non-zero error code is dropped. AppConfig then keeps its previous
            // values and no broadcast goes out.
            if (aMapLocation.getErrorCode() == 0) {
                Double geoLat = aMapLocation.getLatitude();
                Double geoLng = aMapLocation.getLongitude();
                String adcode = aMapLocation.getAdCode();
                AppConfig.getInstance(activity).setCityNameGps(aMapLocation.getCity());
                AppConfig.getInstance(activity).setCityGpsGdcode(
                        aMapLocation.getCityCode());
                AppConfig.getInstance(activity).setCityGpsAdcode(adcode);
                // The Doubles are joined with a comma, so 31.2 and 121.5 are stored as
                // "31.2,121.5".
                AppConfig.getInstance(activity).setCityGps(geoLat + "," + geoLng);
                // The match check runs only after all four setters above have stored this fix.
                if (!AppConfig.getInstance(activity).isGpsCityMatched()) {
                    activity.showCityChangeDialog(adcode);
                }
                Intent intent = new Intent("com.ralbemex.BC_NEWLOCATION");
                activity.sendBroadcast(intent);
            }
        }
    }
}
