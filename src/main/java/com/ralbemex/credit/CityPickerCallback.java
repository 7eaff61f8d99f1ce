package com.ralbemex.credit;

import com.ralbemex.adapter.CityListAdapter;
import com.ralbemex.data.City;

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
        // Status 111 is sent before the location request starts.
        activity.cityAdapter.sendStatus(111, null);
        activity.locationClient.startLocation();
    }

    @Override
    public void onReuseLocation() {
        // Does nothing until a location fix has set selectedCity.
        if (activity.selectedCity != null) {
            activity.saveCity(activity.selectedCity);
        }
    }
}
