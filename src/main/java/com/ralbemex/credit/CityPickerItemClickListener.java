/*
 * Saves the city at the tapped row of the search results. The position indexes searchAdapter, not
 * the main city list adapter.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class CityPickerItemClickListener implements AdapterView.OnItemClickListener {

    final CityPickerActivity activity;

    CityPickerItemClickListener(CityPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.saveCity(activity.searchAdapter.getCity(position));
    }
}
