/*
 * Shows points of interest from cloud-table searches on a map and groups nearby ones into
 * clusters. Every time the camera stops moving, the current zoom picks a table id and a new search
 * runs around the screen centre. The radar button, activate and refreshLocation can also start a
 * search. When the callback arrives, it turns the cloud items into POIResultData records. It drops
 * level-1 points that lie beyond the search radius and passes the rest to the cluster manager.
 * Tapping a cluster either opens the list popup or moves the camera, and that camera move starts
 * the next search.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.VisibleRegion;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.data.POIResultData;
import com.ralbemex.data.POISearchkeyData;
import com.ralbemex.map.ClusterClickListener;
import com.ralbemex.map.ClusterItem;
import com.ralbemex.map.ClusterManager;
import com.ralbemex.map.PoiClusterItem;
import com.ralbemex.ui.PoiListPopup;
import com.ralbemex.util.AppConfig;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentLBSMap extends Fragment implements View.OnClickListener, AMap.OnCameraChangeListener, LocationSource, CloudSearch.OnCloudSearchListener, ClusterClickListener {

    private MapView mapView;
    private AMap map;
    private UiSettings uiSettings;
    private LocationSource.OnLocationChangedListener locationListener;
    private CloudSearch cloudSearch;
    private CloudSearch.Query cloudQuery;
    private List<CloudItem> cloudItems;
    private ClusterManager poiClusterer;
    private ArrayList<POIResultData> poiResults;
    /**
     * Chosen by onCameraChangeFinish from the zoom level; only the ZOOM_HIGH table gets the
     * keyword and the field filters in searchNearbyPois.
     */
    private String tableId = "YOUR_AMAP_TABLE_ID_ZOOM_HIGH";
    private String secondaryKey = "";
    private String extraKey = "";
    private PoiListPopup poiListView;
    /**
     * Set to true the first time a view is built, so a view rebuilt for the same fragment instance
     * keeps the camera where it is.
     */
    private boolean initialLocationDone = false;
    /**
     * Package-visible; startRadarAnimation sets it to false and onCloudSearched sets it back to
     * true.
     */
    boolean searchAnswered = false;
    private ImageView radarView;
    private Animation radarAnimation;
    /**
     * Built with a reference to this fragment; onCloudSearched posts message 1001 to it.
     */
    private Handler delayHandler = new LbsMapHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poiResults = new ArrayList<POIResultData>();
        initialLocationDone = false;
        // Loaded once per fragment instance; the linear interpolator keeps the rotation speed
        // constant, so each repeat runs at the same pace without easing.
        radarAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        radarAnimation.setInterpolator(interpolator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lbsmap, container, false);
        radarView = (ImageView) root.findViewById(R.id.lbsmap_radar);
        radarView.setOnClickListener(this);
        mapView = (MapView) root.findViewById(R.id.lbsmap_mapview);
        // The MapView must get onCreate before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        poiListView = new PoiListPopup(getActivity());
        initMap();
        if(!initialLocationDone){
            initialLocationDone = true;
            // The string has the form "lat,lng", taken from the GPS city when it matched and
            // otherwise from the chosen city position.
            String mylocation = "";
            if(AppConfig.getInstance(getActivity()).isGpsCityMatched()){
                mylocation = AppConfig.getInstance(getActivity()).getCityGps();
            }else{
                mylocation = AppConfig.getInstance(getActivity()).getCityPosition();
            }
            if (TextUtils.isEmpty(mylocation)) {
                mylocation = "39.904989,116.405285";
            }
            // For example "30.5,114.3" splits into latitude 30.5 and longitude 114.3, then the
            // camera centres there at zoom 16; a string with no comma is skipped.
            String[] arr = mylocation.split(",");
            if (arr.length > 1) {
                double latitude = Double.valueOf(arr[0]);
                double longitude = Double.valueOf(arr[1]);
                moveCamera(16f, new LatLng(latitude, longitude));
            }
        }
        return root;
    }

    /**
     * The null check means the map, the CloudSearch and the listeners are set up once per view;
     * onDestroyView clears map so a new view sets them up again.
     */
    private void initMap() {
        if (map == null) {
            map = mapView.getMap();
            uiSettings = map.getUiSettings();
            cloudSearch = new CloudSearch(getActivity());
            cloudSearch.setOnCloudSearchListener(this);
            map.setOnCameraChangeListener(this);
            initMapSettings();
        }
    }

    private void initMapSettings() {
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(false);
        // With a null target this changes only the zoom; the camera centre stays where it is.
        moveCamera(16f, null);
        poiClusterer = new ClusterManager(map, 80, getActivity());
        poiClusterer.setClusterListener(this);
        initLocationStyle();
    }

    private void initLocationStyle() {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        style.strokeColor(getResources().getColor(R.color.transparent));
        style.radiusFillColor(getResources().getColor(R.color.transparent));
        style.strokeWidth(1);
        map.setMyLocationStyle(style);
        // Registering this class as the location source lets the map call activate when the
        // location layer is switched on.
        map.setLocationSource(this);
        //只有在定位时才需要展示定位按钮和地图上的蓝点
        if(AppConfig.getInstance(getActivity()).isGpsCityMatched()){
            map.getUiSettings().setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);
        }else{
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate is empty, so this call changes nothing; locationListener stays set.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        // Cleared so moveCamera and searchNearbyPois do nothing after the view is gone, and so
        // initMap binds the next view's map.
        map = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Centres the camera on the stored GPS city string first; the listener is kept for
        // refreshLocation to push later fixes to.
        moveToLatLngString(AppConfig.getInstance(getActivity()).getCityGps());
        locationListener = listener;
    }

    @Override
    public void deactivate() {
    }

    /**
     * Does nothing when no map is bound. The search circle is centred on the camera target, and
     * its radius is half the diagonal of the visible region.
     */
    public void searchNearbyPois() {
        if (map != null) {
            VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
            LatLngBounds bounds = visibleRegion.latLngBounds;
            POISearchkeyData keysData = CreditSaleActivity.poiSearchKey;
            float distance = AMapUtils.calculateLineDistance(new LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
                    new LatLng(bounds.northeast.latitude, bounds.northeast.longitude));
            LatLng center = map.getCameraPosition().target;
            LatLonPoint centerPoint = new LatLonPoint(center.latitude, center.longitude);
            // The cast runs before the division: a 3001.7 m diagonal becomes 3001, and 3001 / 2
            // gives a radius of 1500 m.
            CloudSearch.SearchBound bound = new CloudSearch.SearchBound(centerPoint, (int) distance / 2);// 按照周边搜索
            try {
                // With no search keys, or at the low and mid zoom tables, the query has no keyword
                // and no filters.
                if (keysData == null || !"YOUR_AMAP_TABLE_ID_ZOOM_HIGH".equals(tableId)) {
                    cloudQuery = new CloudSearch.Query(tableId, "", bound);
                } else {
                    String keyword = "";
                    if (!TextUtils.isEmpty(keysData.getBankKey())) {
                        keyword = keysData.getBankKey();
                        //关注的银行直接拼接
                        if ("FOCUSBANK_KEY".equals(keyword)) {
                            StringBuilder bankNames = new StringBuilder();
                            String userbank = AppConfig.getInstance(getActivity()).getUserBank();
                            if (TextUtils.isEmpty(userbank)) {
                                keyword = "";
                            } else {
                                String[] bankIds = userbank.split("#");
                                for (int i = 0; i < bankIds.length; i++) {
                                    if (bankNames.length() > 0) {
                                        bankNames.append("|");
                                    }
                                    Log.d("FragmentLBSMapTAG", "tempBank" + i + ":" + bankIds[i]);
                                    bankNames.append(RalbemexMap.getBankInfoById(bankIds[i]).getShortName());
                                }
                                keyword = bankNames.toString();
                            }
                        }
                    }
                    cloudQuery = new CloudSearch.Query(tableId, keyword, bound);
                    // Each filter is nested under its parent: the second category level applies
                    // only with the first, district only with city, and zone only with district.
                    if (!TextUtils.isEmpty(keysData.getChannelKeyLv1())) {
                        cloudQuery.addFilterString("ipcategoryid", keysData.getChannelKeyLv1());
                        if (!TextUtils.isEmpty(keysData.getChannelKeyLv2())) {
                            cloudQuery.addFilterString("icategoryid", keysData.getChannelKeyLv2());
                        }
                    }
                    if (!TextUtils.isEmpty(keysData.getCityKey())) {
                        cloudQuery.addFilterString("icityid", keysData.getCityKey());
                        if (!TextUtils.isEmpty(keysData.getPositionKeyLv1())) {
                            cloudQuery.addFilterString("idistrictid", keysData.getPositionKeyLv1());
                            if (!TextUtils.isEmpty(keysData.getPositionKeyLv2())) {
                                cloudQuery.addFilterString("izoneid", keysData.getPositionKeyLv2());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(keysData.getTypeKey())) {
                        cloudQuery.addFilterString("cptype", keysData.getTypeKey());
                    }
                }
                cloudQuery.setPageSize(100);// 设置每页最多返回多少条poiitem
                // cloudQuery is replaced before the call, so onCloudSearched can tell the latest
                // request apart from older ones.
                cloudSearch.searchCloudAsyn(cloudQuery);// 异步搜索
                // Runs only if building and sending the query threw nothing, because any exception
                // skips to the catch block.
                startRadarAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 搜索数据回调
    @Override
    public void onCloudSearched(CloudResult result, int rCode) {
        // Results that arrive after the fragment has been detached are ignored.
        if (!isAdded()) {
            return;
        }
        searchAnswered = true;
        // Posted for every callback that gets past the isAdded check, whatever the result code.
        delayHandler.sendEmptyMessageDelayed(1001, 500);
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // A result whose query is not the latest cloudQuery is skipped without touching
                // the map, so the answer to an older search cannot overwrite a newer one.
                if (result.getQuery().equals(cloudQuery)) {
                    cloudItems = result.getClouds();
                    if (cloudItems != null && cloudItems.size() > 0) {
                        poiResults.clear();
                        for (CloudItem item : cloudItems) {
                            POIResultData poi = new POIResultData();
                            poi.setId(item.getID());
                            poi.setLongitude(item.getLatLonPoint().getLongitude());
                            poi.setLatitude(item.getLatLonPoint().getLatitude());
                            poi.setName(item.getTitle());
                            poi.setAddress(item.getSnippet());
                            // Known custom fields are copied into the record as strings; any other
                            // keys are ignored.
                            for (Map.Entry<String, String> entry : item.getCustomfield().entrySet()) {
                                Object key = entry.getKey();
                                Object val = entry.getValue();
                                if ("ctel".equals(key)) {
                                    poi.setTelphone("" + val);
                                } else if ("ctitle".equals(key)) {
                                    poi.setTitle("" + val);
                                } else if ("ccontent".equals(key)) {
                                    poi.setContent("" + val);
                                } else if ("icategoryid".equals(key)) {
                                    poi.setCategoryId("" + val);
                                } else if ("ipcategoryid".equals(key)) {
                                    poi.setPCategoryId("" + val);
                                } else if ("cbusiness_logo".equals(key)) {
                                    poi.setLogo("" + val);
                                } else if ("cbank".equals(key)) {
                                    poi.setBankList("" + val);
                                } else if ("store_id".equals(key)) {
                                    poi.setStoreId("" + val);
                                } else if ("ipointtype".equals(key)) {
                                    poi.setPointType("" + val);
                                } else if ("icount".equals(key)) {
                                    poi.setShopCount("" + val);
                                } else if ("cptype".equals(key)) {
                                    poi.setSaleType("" + val);
                                } else if ("salelevel".equals(key)) {
                                    poi.setSaleLevel("" + val);
                                }
                            }
                            //搜索范围半径处理
                            if (TextUtils.isEmpty(poi.getPointType()) || "1".equals(poi.getPointType())) {
                                if (AppConfig.getInstance(getActivity()).isGpsCityMatched() && FragmentMain.mapLocation != null) {
                                    float distance = AMapUtils.calculateLineDistance(new LatLng(FragmentMain.mapLocation.getLatitude(), FragmentMain.mapLocation.getLongitude()),
                                            new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                                    POISearchkeyData keysData = CreditSaleActivity.poiSearchKey;
                                    // Without search keys there is no radius limit; otherwise a
                                    // point farther than getSearchR is left out of poiResults.
                                    if(keysData == null || distance <= keysData.getSearchR()) {
                                        poi.setDistance("" + distance);
                                    }else{
                                        //超出搜索半径时，跳过该点
                                        continue;
                                    }
                                } else {
                                    poi.setDistance("");
                                }
                            }
                            poiResults.add(poi);
                        }
                        poiClusterer.clearMarkers();
                        poiClusterer.clearItems();
                        poiClusterer.clearClusters();
                        // The clustering flag is set again before each addItem: level-1 points are
                        // added with clustering on, and other points with it off.
                        for (POIResultData poiData : poiResults) {
                            //非1级点不聚合，没有店铺数的非1级点不显示
                            if (!TextUtils.isEmpty(poiData.getPointType()) && !"1".equals(poiData.getPointType())) {
                                // Higher-level points with an empty shop count or a count of "0"
                                // are not added at all.
                                if (TextUtils.isEmpty(poiData.getShopCount()) || "0".equals(poiData.getShopCount())) {
                                    continue;
                                }
                                poiClusterer.setClusteringEnabled(false);
                            } else {
                                poiClusterer.setClusteringEnabled(true);
                            }
                            poiClusterer.addItem(new PoiClusterItem(new LatLng(poiData.getLatitude(), poiData.getLongitude()), poiData));
                        }
                        // Redraws the markers for the new set of items at the current camera
                        // position.
                        poiClusterer.onCameraChanged();
                    } else {
                        //数据不存在
                        poiClusterer.clearMarkers();
                        poiClusterer.clearItems();
                        poiClusterer.clearClusters();
                        map.postInvalidate();
                    }
                }
            } else {
                poiClusterer.clearMarkers();
                poiClusterer.clearItems();
                poiClusterer.clearClusters();
                map.postInvalidate();
            }

        } else {
            // Any result code other than 1000 only shows a toast, and the markers already on the
            // map stay.
            Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail itemDetail, int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbsmap_radar:
                searchNearbyPois();
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // For example, zoom 13 falls in the range from 11.5 up to but not including 16 and picks
        // the MID table; only zoom 16 and above re-clusters the markers at once.
        if (cameraPosition.zoom < 11.5f) {
            tableId = "YOUR_AMAP_TABLE_ID_ZOOM_LOW";
        } else if (cameraPosition.zoom < 16f) {
            tableId = "YOUR_AMAP_TABLE_ID_ZOOM_MID";
        } else {
            tableId = "YOUR_AMAP_TABLE_ID_ZOOM_HIGH";
            poiClusterer.onCameraChanged();
        }
        // Every camera stop runs a search, including moves made in code by moveCamera.
        searchNearbyPois();
    }

    /**
     * Does nothing when no map is bound; a null latLng keeps the current centre and changes only
     * the zoom.
     */
    private void moveCamera(float zoom, LatLng latLng) {
        if (map != null) {
            CameraUpdate update;
            if (latLng == null) {
                update = CameraUpdateFactory.zoomTo(zoom);
            } else {
                update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
            }
            map.moveCamera(update);
        }
    }

    //group的点击监听
    @Override
    public void onClusterClick(Marker marker, List<ClusterItem> clusterItems) {
        if (clusterItems == null || clusterItems.size() < 1) {
            return;
        }
        ArrayList<POIResultData> clusterData = new ArrayList<POIResultData>();
        for (ClusterItem item : clusterItems) {
            PoiClusterItem poiItem = (PoiClusterItem) item;
            clusterData.add(poiItem.getData());
        }
        // With more than one item the popup lists them all; a single item is handled by its point
        // type.
        if (clusterItems.size() > 1) {
            poiListView.setPois(clusterData);
            poiListView.toggle();
        } else {
            POIResultData poi = clusterData.get(0);
            //点击的是单个点时，判断点的等级，是否展示地图或者展示列表
            String pointType = poi.getPointType();
            if (TextUtils.isEmpty(pointType) || "1".equals(pointType)) {
                //展示列表
                poiListView.setPois(clusterData);
                poiListView.toggle();
            } else if ("2".equals(pointType)) {
                //二级点，移除标记并放大到该点
                marker.remove();
                // Zoom 18 is at least 16, so the camera-stop callback switches to the HIGH table
                // and searches again.
                moveCamera(18f, new LatLng(poi.getLatitude(), poi.getLongitude()));
            } else if ("3".equals(pointType)) {
                //三级点，移除标记并移到该点
                marker.remove();
                // Zoom 13.75 falls in the MID range, so the next search runs against the MID
                // table; an unknown point type does nothing.
                moveCamera(13.75f, new LatLng(poi.getLatitude(), poi.getLongitude()));
            }
        }
    }

    public void refreshLocation() {
        //定位城市匹配成功时，地图自动移到定位位置
        if (locationListener != null && AppConfig.getInstance(getActivity()).isGpsCityMatched()) {
            // locationListener is set only once the map has called activate.
            locationListener.onLocationChanged(FragmentMain.mapLocation);
        }
        searchNearbyPois();
    }

    /**
     * Takes the same "lat,lng" format as onCreateView; an empty string or one with fewer than two
     * parts leaves the camera where it is.
     */
    public void moveToLatLngString(String latlngString) {
        if (!TextUtils.isEmpty(latlngString)) {
            String[] arr = latlngString.split(",");
            if (arr.length >= 2) {
                double latitude = Double.valueOf(arr[0]);
                double longitude = Double.valueOf(arr[1]);
                moveCamera(16f, new LatLng(latitude, longitude));
            }
        }
    }

    /**
     * Resets searchAnswered before the spin; onCloudSearched sets it back to true.
     */
    private void startRadarAnimation() {
        if (radarView != null) {
            searchAnswered = false;
            radarView.startAnimation(radarAnimation);
        }
    }

    /**
     * Stops the rotation started by startRadarAnimation; does nothing before a view has been
     * created.
     */
    final void stopRadarAnimation() {
        if (radarView != null) {
            radarView.clearAnimation();
        }
    }

}
