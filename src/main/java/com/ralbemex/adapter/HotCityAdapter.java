/*
 * Grid adapter for a fixed set of hot cities, looked up by code from a local city database when
 * the adapter is built. Each cell shows only the city name, and getItem returns the City object
 * for the position.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.data.City;
import com.ralbemex.database.CityDatabase;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter{

    private Context context;
    private List<City> cities;

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public HotCityAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        CityDatabase cityDatabase = new CityDatabase(context);
        // The database is copied out of the app assets before any lookup, so the queries below
        // have a file to read.
        cityDatabase.copyDatabaseFromAssets();
        // The order of this array sets the order of the cells in the grid.
        String[] codes = {"110100", "310100", "440100", "440300", "330100", "320100", "120100", "500100", "420100"};
        for (int i = 0; i < codes.length; i++) {
            City city = cityDatabase.getCityByAdCode(codes[i]);
            // Codes with no matching city are skipped, so the count can be lower than the number
            // of codes and positions follow only the cities that were found.
            if (city != null) {
                cities.add(city);
            }
        }
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public City getCity(int position) {
        // cities is set in the constructor and never cleared, so the null check only guards
        // against a list that was never created; out-of-range positions still throw.
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
        }

        TextView cityNameView = (TextView) ViewHolder.get(convertView, R.id.tv_hot_city_name);

        // Recycled cells are refilled with the name only, since no other view state changes.
        cityNameView.setText(cities.get(position).getName());

        return convertView;
    }
}
