/*
 * Searches for points of interest matching a keyword from the intent within 10 000 m of a center
 * point, and shows them as markers on a 2D map. onCreate takes the center from
 * FragmentMain.mapLocation or else from the configured city position. It then calls initMap to
 * register listeners and place a center marker, and searchPois to start an asynchronous search.
 * onPoiSearched clears the map and draws a PoiMarkerOverlay, or shows suggested cities or an error
 * toast. getInfoWindow records the title and position of the marker whose window it builds, and
 * onInfoWindowClick uses those to open an external map app through a geo: intent. The activity
 * also serves as the map's location source and copies accepted fixes into centerPoint and the
 * static lastLocation.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralbemex.map.PoiMarkerOverlay;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.List;

public class PoiAroundSearchActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, AMapLocationListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource,
        PoiSearch.OnPoiSearchListener {
    /**
     * Taken once from the map fragment in initMap; the null check there keeps setup from running
     * twice.
     */
    private com.amap.api.maps2d.AMap map;
    /* 当前的关键字 */
    private String keyword;
    private ProgressDialog progressDialog = null;
    /**
     * searchPois sets pageNum to 0 and lastPageNum to firstPageNum, and nothing here changes them
     * afterwards, so only the first page is ever requested.
     */
    private int lastPageNum = 0;
    private int firstPageNum = 0;
    private int pageNum = 0;
    /**
     * Kept so that onPoiSearched can drop any result whose query is not this latest one.
     */
    private PoiSearch.Query query;

    private PoiResult poiResult; // poi 查询的返回结果
    private PoiMarkerOverlay poiOverlay; // poi 搜索结果图层
    private List<PoiItem> poiItems;
    private PoiSearch poiSearch;

    private Marker centerMarker;
    /**
     * These default coordinates are overwritten in onCreate before the map or the search reads
     * them. Later location fixes change the same object in place.
     */
    private LatLonPoint centerPoint = new LatLonPoint(39.908127, 116.375257);// 默认中心点坐标

    private Marker selectedMarker;
    /**
     * markerTitle, snippet and markerPosition are set each time getInfoWindow builds a window.
     * They describe the marker whose window was rendered last, and onInfoWindowClick reads them
     * instead of its marker argument.
     */
    private String markerTitle;
    private String snippet;
    private LatLng markerPosition;

    /* 当前定位 */
    public static AMapLocation lastLocation = null;
    /**
     * Handed over by the map in activate and cleared in deactivate; location fixes reach the map's
     * blue dot only while it is set.
     */
    private LocationSource.OnLocationChangedListener locationListener;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch_lbsmap);
        keyword = getIntent().getStringExtra("keyWord");
        if (FragmentMain.mapLocation != null) {
            centerPoint.setLatitude(FragmentMain.mapLocation.getLatitude());
            centerPoint.setLongitude(FragmentMain.mapLocation.getLongitude());
        } else {
            String defaultLocation = AppConfig.getInstance(this).getCityPosition();
            // The configured string must look like "lat,lng": text before the first comma is the
            // latitude and text after it is the longitude, so "31.23,121.47" gives 31.23 and
            // 121.47. Without a comma, indexOf returns -1 and substring(0, -1) throws.
            centerPoint.setLatitude(Double.valueOf(defaultLocation.substring(0, defaultLocation.indexOf(","))));
            centerPoint.setLongitude(Double.valueOf(defaultLocation.substring(defaultLocation.indexOf(",") + 1)));
        }
        initMap();
        searchPois();
    }

    private void initMap() {
        if (map == null) {
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            map = mapFrag.getMap();
            // setupMarkerListeners sets two of the listeners already set in setupMapListeners to
            // the same object again, which leaves them unchanged.
            setupMapListeners();
            setupMarkerListeners();
            findViewById(R.id.header_back).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.header_title);
            titleView.setText(keyword);

            // Anchor (0.5, 1) puts the bottom center of the icon on the coordinate, so the tip of
            // the pin marks the center point.
            centerMarker =
                    map.addMarker(new MarkerOptions()
                            .anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
                            .position(new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude()))
                            .title("以此为中心点，查其周边")
                    );
            // Showing the window calls getInfoWindow, which records this marker's title and
            // position into the fields used by onInfoWindowClick.
            centerMarker.showInfoWindow();

            BitmapDescriptorFactory.fromResource(R.drawable.detail_location);

        }
    }

    /**
     * 初始化地图监听器
     */
    private void setupMapListeners() {
        map.setOnMarkerClickListener(this);// 对marker标注点点击响应事件
        map.setInfoWindowAdapter(this);// 自定义infowindow
        map.setOnInfoWindowClickListener(this);// 对marker标注点的infowindow点击事件监听
        setupLocation();
    }

    //设置当前定位的显示样式
    private void setupLocation() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        locationStyle.strokeColor(getResources().getColor(R.color.transparent));
        locationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
        locationStyle.strokeWidth(1f);
        map.setMyLocationStyle(locationStyle);
        map.setLocationSource(this);// 设置定位资源
        // Both branches hide the my-location button; only when the GPS city matches is the
        // location layer also switched off.
        if (AppConfig.getInstance(this).isGpsCityMatched()) {
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点
        } else {
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    private void setupMarkerListeners() {
        map.setOnMarkerClickListener(this);// 对marker标注点点击响应事件
        map.setInfoWindowAdapter(this);// 自定义infowindow
    }

    private void showSearchProgress() {
        // The dialog is created once and configured again on each show. It is not cancelable, so
        // it stays up until onPoiSearched dismisses it.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索中");
        progressDialog.show();
    }

    private void dismissSearchProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void searchPois() {
        showSearchProgress();
        // Removes any map click listener so that taps during a search add no center markers.
        map.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        pageNum = 0;
        // Keyword only, with empty type and city; the area is limited by the circular bound set
        // below.
        query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);// 设置查第一页
        lastPageNum = firstPageNum;
        if (centerPoint != null) {
            // 当前中心位置
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 10000, true));// 设置搜索区域为以中心点为圆心，其周围10000米范围
            // The result arrives later in onPoiSearched through the listener registered just
            // above.
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker is remembered only once search results exist. Returning false leaves the map's
        // default click handling in place.
        if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
            selectedMarker = marker;
        }
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here is fine because getInfoWindow supplies the whole window view.
        return null;
    }

    /**
     * 自定义infowindow窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Besides building the view, this records the marker's title, snippet and position;
        // onInfoWindowClick depends on those fields being current.
        View view = LayoutInflater.from(getApplication())
                .inflate(R.layout.lbs_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView snippetView = (TextView) view.findViewById(R.id.content);
        markerTitle = marker.getTitle();
        this.snippet = marker.getSnippet();
        markerPosition = marker.getPosition();
        title.setText(markerTitle);
        snippetView.setText(this.snippet);
        return view;
    }

    /**
     * poi没有搜索到数据时，显示推荐城市的信息
     */
    private void showSuggestedCities(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, city code and ad code, all shown in a
        // single toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        showToast(infomation);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The progress dialog is dismissed first, so it closes whatever the outcome.
        dismissSearchProgress();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from an earlier query are ignored silently, so only the latest search
                // can change the map.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        // map.clear also removes the center marker before the overlay draws the
                        // new results; zoomToSpan then moves the camera to fit them.
                        map.clear();// 清理之前的图标
                        poiOverlay = new PoiMarkerOverlay(map, poiItems, this);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestedCities(suggestionCities);
                    } else {
                        showToast("no result");
                    }
                }
            } else {
                showToast("no result");
            }
        } else if (rCode == 27) {
            showToast("error_network");
        } else if (rCode == 32) {
            showToast("error_key");
        } else {
            showToast("error_other:" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
        // 返回某个poiid的信息回调接口
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each call adds another marker and reassigns centerMarker. centerPoint is not changed, so
        // the next search still uses the previous center.
        centerMarker =
                map.addMarker(new MarkerOptions()
                        .anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
                        .position(latLng)
                        .title("点击选择为中心点")
                );
        centerMarker.showInfoWindow();
    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        // 去掉标题中括号及其后的内容作为搜索词
        int bracketIndex = markerTitle.indexOf("(");
        // Text from the first "(" onward is dropped from the title, so "Branch (East)" becomes
        // "Branch "; a title without "(" is used as is.
        openMapApp(markerPosition, bracketIndex >= 0 ? markerTitle.substring(0, bracketIndex) : markerTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a location whose error code equals 1000 is accepted; any other fix, or null, is
        // ignored.
        if (amapLocation != null && amapLocation.getErrorCode() == 1000) {
            // Stored in a static field, so it is shared across every instance of this activity.
            lastLocation = amapLocation;

            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            // Changes centerPoint in place. This affects the next searchPois call but does not
            // move the existing center marker.
            centerPoint.setLatitude(geoLat);
            centerPoint.setLongitude(geoLng);

            if (locationListener != null && amapLocation != null && amapLocation.getErrorCode() == 1000) {
                //设置定位信息
                locationListener.onLocationChanged(amapLocation);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls activate when its location layer starts and deactivate when it stops.
        locationListener = listener;
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void openMapApp(LatLng latLng, String keyWord) {
        try {
            // The keyword is encoded into the geo: URI. If no app handles the intent,
            // startActivity throws and the catch shows a message instead.
            Uri uri = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude + "?q=" + Uri.encode(keyWord));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplication(), "沒有地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
