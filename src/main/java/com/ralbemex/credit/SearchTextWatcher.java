package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.data.City;

import java.util.List;

/**
 * City search on the city picker: every change queries the city database by name or pinyin and
 * shows the matches over the full list, or the empty view when nothing matches. Clearing the text
 * hides the search views again.
 */
class SearchTextWatcher extends AfterTextWatcher {

    final CityPickerActivity activity;

    SearchTextWatcher(CityPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            activity.searchResultListView.setVisibility(View.GONE);
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.searchResultListView.setVisibility(View.VISIBLE);
            List<City> result = activity.cityRepository.searchCities(keyword);
            if (result.isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
            activity.searchAdapter.updateCities(result);
        }
    }
}
