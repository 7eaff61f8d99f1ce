/*
 * Applies a location filter choice to the shared static poiSearchKey. A first-level key containing
 * "NEARKEY" picks a radius search around the city's GPS point and clears the area keys; any other
 * key picks a business area and centres the map on its stored coordinates. Either way the
 * fragments refresh and the tab title changes.
 */
package com.ralbemex.credit;

import android.text.TextUtils;

import com.ralbemex.filter.FilterCallback;
import com.ralbemex.util.AppConfig;

/**
 * 位置筛选变更监听器
 */
class CreditSaleLocationListener implements FilterCallback {

    final CreditSaleActivity activity;

    CreditSaleLocationListener(CreditSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(String value, String pkey, String ckey) {
        // pkey must be non-null, since contains is called on it.
        if (pkey.contains("NEARKEY")) {
            // 附近筛选
            if (TextUtils.isEmpty(ckey)) {
                CreditSaleActivity.poiSearchKey.setSearchR(50000);
            } else if ("NEARKEY1".equals(ckey)) {
                CreditSaleActivity.poiSearchKey.setSearchR(500);
            } else if ("NEARKEY2".equals(ckey)) {
                CreditSaleActivity.poiSearchKey.setSearchR(1000);
            } else if ("NEARKEY3".equals(ckey)) {
                CreditSaleActivity.poiSearchKey.setSearchR(2000);
            }
            CreditSaleActivity.poiSearchKey.setPositionKeyLv1("");
            CreditSaleActivity.poiSearchKey.setPositionKeyLv2("");

            String gps = AppConfig.getInstance(activity).getCityGps();
            activity.mapFragment.moveToLatLngString(gps);
        } else {
            // 商圈筛选
            String latLng = TextUtils.isEmpty(ckey) ? activity.cityDataManager.getLatLng(pkey) : activity.cityDataManager.getLatLng(ckey);
            activity.mapFragment.moveToLatLngString(latLng);

            CreditSaleActivity.poiSearchKey.setPositionKeyLv1(pkey);
            CreditSaleActivity.poiSearchKey.setPositionKeyLv2(ckey);
        }

        activity.refreshFragments();
        activity.filterTab.applyTitle(value);
    }
}
