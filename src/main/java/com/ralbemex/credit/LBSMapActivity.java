/*
 * Shows a map with the user's start point and a shop, and plans a bus, car or walking route
 * between them. onCreate reads the shop's coordinates, name and address from the launching intent,
 * builds the map and markers in initMap, and starts a search at once only when the stored GPS city
 * is matched. Picking a mode in onClick sets transportMode, highlights its icon and starts an
 * asynchronous RouteSearch. The result arrives in one of the onXxxRouteSearched callbacks, which
 * clear the map and draw the first path. transportMode is shared state: the custom info window and
 * its click act only in car mode.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.ralbemex.ui.FlowView;
import com.ralbemex.ui.MyHorizontalScrollView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.List;

public class LBSMapActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
	 AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {

	private MapView mapView;
	AMap aMap;
	private UiSettings uiSettings;
	
	private RouteSearch routeSearch;
	private LatLng userLatLng;//用户位置
	private LatLng shopLatLng;//商户位置
	/**
	 * Raw shop location from the GPS_VALUE extra, used only to build shopLatLng.
	 */
	private String gpsValue;
	/**
	 * Holds the stored GPS city when isGpsCityMatched is true and is empty otherwise; used only as
	 * the source of userLatLng.
	 */
	private String userCity;
	/**
	 * Both markers are added in initMap; aMap.clear() in the route callbacks removes them from the
	 * map, though these fields still point at them.
	 */
	private Marker startMarker;
	private Marker targetMarker;

	//路线显示相关
	private MyHorizontalScrollView routeScrollView;
	FlowView walkStepsView;
	/**
	 * Reset to 0 whenever a bus or car result arrives, matching the first path, which is the one
	 * drawn.
	 */
	protected int selectedPathIndex;
	
	private ImageView carIcon;
	private TextView carText;
	private ImageView busIcon;
	private TextView busText;
	private ImageView walkIcon;
	private TextView walkText;
	
	BusRouteResult busRouteResult;
	/**
	 * Route mode passed to the matching query; this and the other two mode fields keep their
	 * initial 0 in this class.
	 */
	private int busMode = 0;
	private DriveRouteResult driveRouteResult;
	private int driveMode = 0;
	private WalkRouteResult walkRouteResult;
	private int walkMode = 0;
	
	// 1 公交, 2 驾车, 3 步行
	private int transportMode = 1;

	private String shopName;
	private String shopAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbsmap);
		gpsValue = getIntent().getStringExtra("GPS_VALUE");
		shopName = getIntent().getStringExtra("SHOP_NAME");
		shopAddress = getIntent().getStringExtra("SHOP_ADDRESS");
		if (AppConfig.getInstance(this).isGpsCityMatched()) {
			userCity = AppConfig.getInstance(this).getCityGps();
		} else {
			userCity = "";
		}
		findViewById(R.id.other_map).setOnClickListener(this);
		userLatLng = Utility.parseLatLng(userCity);
		shopLatLng = Utility.parseLatLng(gpsValue);

		// Bus is the starting mode, so refreshTransportMode highlights the bus icon first.
		transportMode = 1;

		carIcon = (ImageView) findViewById(R.id.lbsmap_car);
		carText = (TextView) findViewById(R.id.lbsmap_car_text);
		carIcon.setOnClickListener(this);
		carText.setOnClickListener(this);

		busIcon = (ImageView) findViewById(R.id.lbsmap_bus);
		busText = (TextView) findViewById(R.id.lbsmap_bus_text);
		busIcon.setOnClickListener(this);
		busText.setOnClickListener(this);

		walkIcon = (ImageView) findViewById(R.id.lbsmap_walk);
		walkText = (TextView) findViewById(R.id.lbsmap_walk_text);
		walkIcon.setOnClickListener(this);
		walkText.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.lbsmap_mapview);

		routeScrollView = (MyHorizontalScrollView) findViewById(R.id.map_horizontal_scrollView);
		walkStepsView = (FlowView) findViewById(R.id.map_flow);
		findViewById(R.id.lbsmap_back).setOnClickListener(this);

		// Must run before initMap, because initMap takes the map from mapView.getMap().
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();
		// Runs after initMap so that aMap exists; before that moveCameraTo does nothing. A null
		// shopLatLng only changes the zoom.
		moveCameraTo(16.0f, shopLatLng);//默认附近店铺视角  
		// Without a matched GPS city no search starts here; the user has to pick a mode to trigger
		// one.
		if (AppConfig.getInstance(this).isGpsCityMatched()) {// 定位到本地地址
			refreshTransportMode();
		}
		routeScrollView.setOnScrollCompleteListener(new RouteScrollListener(this));
	}

	/**
	 * 将地图视角移动到指定坐标并设置缩放级别, 坐标为空时只设置缩放级别
	 * @param zoom
	 * @param latLng
	 */
	private void moveCameraTo(float zoom,LatLng latLng){
		// Before initMap has set aMap this call does nothing at all.
		if(aMap!=null){
			CameraUpdate cameraUpdate;
			if(latLng==null){
				cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
			}else{
				cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
			}
			aMap.moveCamera(cameraUpdate);
		}
	}
	
	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The guard means listeners, UI settings and markers are set up only on the first call.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
			// The activity is the listener, so results come back through onBusRouteSearched,
			// onDriveRouteSearched and onWalkRouteSearched.
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);

			setupMapUi();

			// Each marker is added only when its coordinates were parsed; a null point just leaves
			// that marker out.
			if (userLatLng != null) {
				startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.lbsmap_start))
						.position(userLatLng).title("您的位置"));
				startMarker.showInfoWindow();
			}
			if (shopLatLng != null) {
				targetMarker = aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 1f)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.lbsmap_target))
						.position(shopLatLng).title(shopName));
				targetMarker.showInfoWindow();
			}
		}
	}

	/**
	 * 设置地图界面控件(比例尺、指南针)及默认缩放级别
	 */
	private void setupMapUi() {
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(true);
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16);
		aMap.moveCamera(cameraUpdate);
	}

	// 路线搜索
	public void searchRoute(LatLonPoint start, LatLonPoint end) {
		// With either point missing no query is sent, so the loading dialog shown by
		// refreshTransportMode is dismissed here; otherwise the result callback dismisses it.
		if (start != null && end != null) {
			String city = AppConfig.getInstance(this).getCityName();
			// The bus query needs a city, so an empty configured city falls back to a fixed code.
			if (TextUtils.isEmpty(city)) {
				city = "021";
			}
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
			// transportMode selects one query, and each runs asynchronously.
			if (transportMode == 1) {// 公交模式
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
						city, 0);// 公交查询条件
				routeSearch.calculateBusRouteAsyn(query);
			} else if (transportMode == 2) {// 驾车模式
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode,
						null, null, "");
				routeSearch.calculateDriveRouteAsyn(query);
			} else if (transportMode == 3) {// 步行模式
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
				routeSearch.calculateWalkRouteAsyn(query);
			}
		} else {
			dismissLoadingDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding each lifecycle event keeps the MapView in step with the activity.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public View getInfoContents(Marker marker) {
		// With getInfoWindow also returning null for other markers, those markers keep the map's
		// default info window.
		return null;
	}

	/**
	 * 驾车模式下给商户马克点自定义信息窗口
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = null;
		// Custom window only in car mode and only for a marker placed exactly at shopLatLng; in
		// bus mode the same marker gets the default window.
		if(transportMode==2 && marker.getPosition().equals(shopLatLng)){
			infoWindow = LayoutInflater.from(getApplication()).inflate(
					R.layout.lbs_info_window, null);
			TextView titleView = (TextView) infoWindow.findViewById(R.id.title);
			TextView contentView = (TextView) infoWindow.findViewById(R.id.content);
			titleView.setText(shopName);
			contentView.setText(shopAddress);
		}
		return infoWindow;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Uses the same conditions as getInfoWindow, so only a click on the custom shop window
		// opens the external map app.
		if (transportMode == 2 && marker != null && marker.getPosition().equals(shopLatLng)) {
			openMapApp();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map's default marker click behaviour run.
		return false;
	}

	// 调用本地地图应用进行路径导航
	private void openMapApp() {
		try {
			// For example, latitude 31.2, longitude 121.5 and the name "A B" give
			// geo:31.2,121.5?q=A%20B.
			Uri uri = Uri.parse("geo:" + shopLatLng.latitude + ","
					+ shopLatLng.longitude + "?q=" + Uri.encode(shopName));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			// Reached when no app handles the geo URI, and also when shopLatLng is null.
			Toast.makeText(getApplication(), "沒有地图应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 公交路线搜索
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// A search can finish while the screen is closing; returning early keeps the callback from
		// touching views and the map.
		if (isFinishing()) {
			return;
		}
		dismissLoadingDialog();
		// The path strip is shown whenever a bus result returns, on success or failure.
		routeScrollView.setVisibility(View.VISIBLE);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				selectedPathIndex = 0;
				// All bus paths go to the strip, but only the first one is drawn on the map.
				routeScrollView.setPaths(result.getPaths());
				BusPath busPath = busRouteResult.getPaths().get(0);
				// This also removes the start and shop markers from initMap; the overlay then
				// draws between the result's start and target positions.
				aMap.clear();//清空地图上的所有覆盖物

				BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this, aMap,
						busPath, busRouteResult.getStartPos(),
						busRouteResult.getTargetPos());
				busRouteOverlay.removeFromMap();
				busRouteOverlay.addToMap();
				// Moves the camera so that the whole drawn route fits on screen.
				busRouteOverlay.zoomToSpan();
			} else {
				showToast("暂无合适的公交路线");
			}
		} else if (rCode == 27) {
			showToast("网络错误");
		} else if (rCode == 32) {
			showToast("key错误");
		} else {
			showToast("错误码" + rCode);
		}
	}

	/**
	 * 驾车路线搜索
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (isFinishing()) {
			return;
		}
		dismissLoadingDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// Car mode lists no alternatives, so the strip's paths are cleared.
				routeScrollView.clearPaths();
				selectedPathIndex = 0;
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				
				// Runs after zoomToSpan, so only markers now on screen are checked. Any marker
				// whose position equals shopLatLng exactly has its window opened, and
				// getInfoWindow fills it with the shop name and address.
				List<Marker> markerList =aMap.getMapScreenMarkers();
				for(Marker marker:markerList){
					if(transportMode==2 
							&& marker!=null&& marker.getPosition().equals(shopLatLng)){
						marker.showInfoWindow();	
					}
				}
			} else {
				showToast("暂无驾车路线结果");
			}
		} else if (rCode == 27) {
			showToast("网络错误");
		} else if (rCode == 32) {
			showToast("key错误");
		} else {
			showToast("错误码" + rCode);
		}
	}

	/**
	 * 步行路线搜索
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		if (isFinishing()) {
			return;
		}
		dismissLoadingDialog();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// The step view is shown and filled before the map is redrawn; ShowWalkStepsTask
				// is posted to run 400 ms later.
				walkStepsView.setVisibility(View.VISIBLE);
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				List<WalkStep> stepList = walkPath.getSteps();
				walkStepsView.setSteps(stepList);
				new Handler().postDelayed(new ShowWalkStepsTask(this),400);
				aMap.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				showToast("暂无路线结果");
			}
		} else if (rCode == 27) {
			showToast("网络错误");
		} else if (rCode == 32) {
			showToast("key错误");
		} else {
			showToast("错误码" + rCode);
		}
	}

	/**
	 * Required by the search SDK's listener; this screen never starts a ride route search.
	 */
	@Override
	public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		// Each mode button hides the panel its mode doesn't use. Car hides both panels, bus hides
		// the walk steps and its callback shows the path strip, and walk hides the strip and its
		// callback shows the steps.
		switch (v.getId()) {
		case R.id.lbsmap_back:
			finish();
			break;
		case R.id.lbsmap_car:
		case R.id.lbsmap_car_text:
			routeScrollView.setVisibility(View.GONE);
			walkStepsView.setVisibility(View.GONE);
			transportMode = 2;
			refreshTransportMode();
			break;
		case R.id.lbsmap_bus:
		case R.id.lbsmap_bus_text:
			walkStepsView.setVisibility(View.GONE);
			transportMode = 1;
			refreshTransportMode();
			break;
		case R.id.lbsmap_walk:
		case R.id.lbsmap_walk_text:
			routeScrollView.setVisibility(View.GONE);
			transportMode = 3;
			refreshTransportMode();
			break;
		case R.id.other_map:
			// Opens the external map app in any mode, unlike the info-window click, which works
			// only in car mode.
			openMapApp();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据选择的交通工具，刷新界面
	 */
	private void refreshTransportMode() {
		// The dialog is dismissed either in searchRoute's missing-point branch or by the route
		// callbacks.
		showLoadingDialog();
		// One icon gets its _act drawable and header_title_color text while the other two are
		// reset; mode 3, for example, highlights only walk.
		switch (transportMode) {
		case 1:
			busIcon.setImageResource(R.drawable.lbsmap_bus_act);
			carIcon.setImageResource(R.drawable.lbsmap_car);
			walkIcon.setImageResource(R.drawable.lbsmap_walk);
			busText.setTextColor(getResources().getColor(R.color.header_title_color));
			carText.setTextColor(getResources().getColor(R.color.read_color));
			walkText.setTextColor(getResources().getColor(R.color.read_color));
			break;
		case 2:
			busIcon.setImageResource(R.drawable.lbsmap_bus);
			carIcon.setImageResource(R.drawable.lbsmap_car_act);
			walkIcon.setImageResource(R.drawable.lbsmap_walk);
			busText.setTextColor(getResources().getColor(R.color.read_color));
			carText.setTextColor(getResources().getColor(R.color.header_title_color));
			walkText.setTextColor(getResources().getColor(R.color.read_color));
			break;
		case 3:
			busIcon.setImageResource(R.drawable.lbsmap_bus);
			carIcon.setImageResource(R.drawable.lbsmap_car);
			walkIcon.setImageResource(R.drawable.lbsmap_walk_act);
			busText.setTextColor(getResources().getColor(R.color.read_color));
			carText.setTextColor(getResources().getColor(R.color.read_color));
			walkText.setTextColor(getResources().getColor(R.color.header_title_color));
			break;
		default:
			break;
		}
		// searchRoute checks both converted points for null before sending any query.
		searchRoute(Utility.toLatLonPoint(userLatLng), 
				Utility.toLatLonPoint(shopLatLng));
	}
}
