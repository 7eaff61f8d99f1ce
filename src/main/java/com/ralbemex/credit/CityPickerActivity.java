/*
 * Lets the user pick a city from a local city database, using a full list with a side letter bar
 * and a separate search-result list. A one-shot location request runs while the screen is open.
 * saveCity stores a chosen city in AppConfig, announces the change by broadcast and on EventBus,
 * and closes the screen. onDestroy releases the location client.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.ralbemex.adapter.CityAdapter;
import com.ralbemex.adapter.CityListAdapter;
import com.ralbemex.data.City;
import com.ralbemex.database.CityDatabase;
import com.ralbemex.ui.SideLetterBar;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityPickerActivity extends BaseActivity implements View.OnClickListener {

    ListView cityListView;
    ListView searchResultListView;
    private EditText searchInput;
    ImageView clearSearchButton;
    ViewGroup emptyView;
    CityListAdapter cityAdapter;
    CityAdapter searchAdapter;
    private List<City> cities;
    CityDatabase cityRepository;
    private SideLetterBar letterBar;
    City selectedCity;
    AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // initData must run first because initViews attaches the adapters it creates. Location
        // starts last, once the views exist.
        initData();
        initViews();
        startLocation();
    }

    /**
     * Requests a single high-accuracy fix and delivers the result to CityPickerLocationListener.
     * The client is stopped and released in onDestroy.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        locationClient.setLocationOption(mLocationOption);
        locationClient.setLocationListener(new CityPickerLocationListener(this));
        locationClient.startLocation();
    }

    /**
     * The bundled database is copied out of the assets before it is queried for all cities. The
     * search adapter starts with no data.
     */
    private void initData() {
        cityRepository = new CityDatabase(this);
        cityRepository.copyDatabaseFromAssets();
        cities = cityRepository.getAllCities();
        cityAdapter = new CityListAdapter(this, cities);
        cityAdapter.setOnCityClickListener(new CityPickerCallback(this));
        searchAdapter = new CityAdapter(this, null);
    }

    private void initViews() {
        cityListView = (ListView) findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);
        TextView mOverlayTextView = (TextView) findViewById(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(mOverlayTextView);
        letterBar.setOnLetterChangedListener(new CityPickerLetterListener(this));
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultListView = (ListView) findViewById(R.id.listview_search_result);
        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new CityPickerItemClickListener(this));
        clearSearchButton = (ImageView) findViewById(R.id.iv_search_clear);
        clearSearchButton.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("选择城市");
    }

    /**
     * Writes the city's name, three codes and a position string built as "lat,lng", so latitude
     * 30.5 and longitude 114.3 give "30.5,114.3". It then sends the BC_CHANGECITY broadcast, posts
     * the City object on the default EventBus and finishes.
     */
    void saveCity(City city) {
        AppConfig.getInstance(this).setCityName(city.getName());
        AppConfig.getInstance(this).setCityGdcode(city.getCityCode());
        AppConfig.getInstance(this).setCityAdcode(city.getAdCode());
        AppConfig.getInstance(this).setCityCode(city.getHskCode());
        AppConfig.getInstance(this).setCityPosition(city.getLat() + "," + city.getLng());
        sendBroadcast(new Intent("com.ralbemex.BC_CHANGECITY"));
        EventBus.getDefault().post(city);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.header_back:
            finish();
            break;
        // Clearing the search text also hides the clear button, the empty view and the result
        // list.
        case R.id.iv_search_clear:
            searchInput.setText("");
            clearSearchButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultListView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate ended before startLocation created the
        // client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

}
