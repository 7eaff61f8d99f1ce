/*
 * Connects the city list adapter's events to the activity. Picking a city saves it. Asking for a
 * location sets LOCATING and starts a request whose result arrives in CityPickerLocationListener.
 * Reusing the location saves the last located city.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.CityListAdapter;
import com.ralbemex.data.City;
import com.ralbemex.data.LocateState;

class CityPickerCallback implements CityListAdapter.CityPickerListener {

    final CityPickerActivity activity;

    CityPickerCallback(CityPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitySelected(City city) {
        activity.saveCity(city);
    }

    @Override
    public void onStartLocation() {
        // LOCATING is sent before the location request starts.
        activity.cityAdapter.setLocateState(LocateState.LOCATING, null);
        activity.locationClient.startLocation();
    }

    @Override
    public void onReuseLocation() {
        // When selectedCity is null, as before any successful fix, the tap does nothing.
        if (activity.selectedCity != null) {
            activity.saveCity(activity.selectedCity);
        }
    }
}
