/*
 * Builds the home tab of a credit-card app: a pull-to-refresh list whose single footer holds a
 * looping banner, a flipping hot-news ticker and six grids, all fed from one JSON array of typed
 * items. onCreate registers the city broadcasts, makes sure a city and a map position exist,
 * pushes the city and banks to the LeanCloud installation, starts a one-shot AMap location and
 * prepares the built-in data. onCreateView draws the cached or built-in JSON and then starts a
 * refresh. A refresh runs fetchData, whose callback is expected to hand new JSON back to
 * applyData, which redraws every section and caches the payload. Listener and handler helper
 * classes receive this fragment and call back into its package-private methods.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.avos.avoscloud.AVInstallation;
import com.google.gson.Gson;
import com.ralbemex.adapter.MainBannerPagerAdapter;
import com.ralbemex.adapter.MainQuickAdapter;
import com.ralbemex.data.City;
import com.ralbemex.data.MainQuickNewData;
import com.ralbemex.database.CityDatabase;
import com.ralbemex.net.PushRegisterRequest;
import com.ralbemex.net.CommonParams;
import com.ralbemex.net.request.ApiRequest;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.ui.MainAreaHeaderView;
import com.ralbemex.ui.NewLooperPager;
import com.ralbemex.ui.PopDialog;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.Utility;
import com.huishuakapa6.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as a tab page for MainActivity and as the XListView listener, so the list's refresh gesture
 * reaches onRefresh.
 */
public class FragmentMain extends Fragment implements View.OnClickListener,
		MainActivity.TabPage, XListView.XListListener {

	View topBar;
	XListView listView;
	/**
	 * Local QUICK and TOOL items built by loadDefaultData. applyData puts them ahead of every
	 * parsed list, so they show whether the JSON came from the cache, the built-in string or the
	 * server.
	 */
	private ArrayList<MainQuickNewData> mainItems;

	MainBannerPagerAdapter bannerAdapter;
	private NewLooperPager bannerPager;
	LinearLayout dotsLayout;
	private ViewFlipper hotNewsFlipper;

	private TextView cityText;

	/**
	 * Static, so every instance shares it and each onCreate overwrites it. It holds the configured
	 * city's coordinates as a base location until a GPS fix replaces it.
	 */
	public static AMapLocation mapLocation = null;

	private CityDatabase cityManager;
	private CityChangeReceiver cityReceiver;

	private MainQuickAdapter quickAdapter;
	private MainQuickAdapter pactAdapter;
	private MainQuickAdapter toolAdapter;
	private MainQuickAdapter semAdapter;
	private MainQuickAdapter pointAdapter;
	private MainQuickAdapter cardAdapter;

	/**
	 * Built-in fallback JSON, assigned in loadDefaultData during onCreate. onCreateView reads it
	 * afterwards, so that order has to stay.
	 */
	private String defaultDataJson;

	/**
	 * Created lazily by showCityChangeDialog and then reused, so repeated location results never
	 * stack up several dialogs.
	 */
	private PopDialog cityDialog;

	private AMapLocationClient locationClient;

	private PushRegisterRequest bindRequest;
	final int pageLimit=5;
	/**
	 * Handles the two actions registered in onCreate. A relocation broadcast is received but does
	 * nothing. A change-city broadcast reloads the list and the city label through refreshCity.
	 */
	private class CityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			if ("com.ralbemex.BC_RELOCATION".equals(intent
					.getAction())) {

			} else if ("com.ralbemex.BC_CHANGECITY"
					.equals(intent.getAction())) {
				refreshCity();
			}
		}
	}

	/**
	 * A pull or a programmatic refresh of the list ends here, and each one sends a new home-page
	 * request.
	 */
	@Override
	public void onRefresh() {
		fetchData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityReceiver = new CityChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralbemex.BC_RELOCATION");
		intentFilter.addAction("com.ralbemex.BC_CHANGECITY");
		// Registered against the activity, so onDestroy has to unregister it with the same
		// activity.
		getActivity().registerReceiver(cityReceiver, intentFilter);
		cityManager = new CityDatabase(getActivity());
		// The city table has to be in place before showCityChangeDialog calls getCityByAdCode on
		// it.
		cityManager.copyDatabaseFromAssets();

		// With no saved city code, every city setting is filled at once with fixed defaults. Later
		// code then never sees a missing name, code or position.
		if(TextUtils.isEmpty(AppConfig.getInstance(getActivity()).getCityCode()))
		{
			// 模拟
			AppConfig.getInstance(getActivity()).setCityGdcode("010");
			AppConfig.getInstance(getActivity()).setCityAdcode("110100");
			AppConfig.getInstance(getActivity()).setCityCode("100");
			AppConfig.getInstance(getActivity()).setCityName("北京");
			AppConfig.getInstance(getActivity()).setCityPosition("39.904989,116.405285");
		}

		mapLocation = new AMapLocation("ralbemex");
		try {
			// The position is stored as "latitude,longitude". For example, "39.904989,116.405285"
			// splits into latitude 39.904989 and longitude 116.405285.
			String position = AppConfig.getInstance(getActivity())
					.getCityPosition();
			if(TextUtils.isEmpty(position)){
				position="39.904989,116.405285";
			}
			String[] positions = position.split(",");
			double latitude = Double.valueOf(positions[0]);
			double longitude = Double.valueOf(positions[1]);
			mapLocation.setLongitude(longitude);
			mapLocation.setLatitude(latitude);
		} catch (Exception e) {
			double latitude = 39.904989;
			double longitude = 116.405285;
			mapLocation.setLongitude(longitude);
			mapLocation.setLatitude(latitude);
		}

		// The installation update runs before the list exists. It only depends on AppConfig and
		// the network, so nothing here has to wait for views.
		uploadInstallation(getActivity());
		setupLocation();
		mainItems = new ArrayList<MainQuickNewData>();
		// Must run before onCreateView, which reads both mainItems and defaultDataJson.
		loadDefaultData();
	}

	/**
	 * Asks for a single high-accuracy fix. The result goes to MainLocationListener, which holds
	 * this fragment. onDestroy stops and releases the client.
	 */
	private void setupLocation() {
		locationClient = new AMapLocationClient(getActivity());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(new MainLocationListener(this));
		locationClient.startLocation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout params are not taken from the
		// container.
		View view = inflater.inflate(R.layout.fragment_main, null);
		bindViews(view, inflater);
		String mainData = AppConfig.getInstance(getActivity())
				.getLatestMainData();
		// The last payload saved by applyData wins. Only a first run, or a run where nothing has
		// been cached yet, falls back to the built-in JSON.
		if (TextUtils.isEmpty(mainData)) {
			applyData(defaultDataJson);
		} else {
			applyData(mainData);
		}
		listView.enableRefresh();
		// Drawing the cached data first keeps the screen filled while the refresh requests fresh
		// content through this fragment's onRefresh.
		listView.startRefresh();
		return view;
	}

	private void bindViews(View view, LayoutInflater inflater) {
		topBar = view.findViewById(R.id.main_topbar);
		listView = (XListView) view.findViewById(R.id.main_list);
		View headerView = inflater.inflate(R.layout.main_header, null);
		// The scroll listener gets the header view, so it can react to where that view sits while
		// the list scrolls.
		listView.setOnScrollListener(new MainListScrollListener(this, headerView));
		cityText = (TextView) view.findViewById(R.id.main_citylocation);
		cityText.setOnClickListener(this);
		// main_fav is given this listener, but onClick has no case for its id, so a tap on it does
		// nothing.
		view.findViewById(R.id.main_fav).setOnClickListener(this);
		view.findViewById(R.id.main_search).setOnClickListener(this);
		cityText.setText(AppConfig.getInstance(getActivity()).getCityName());

		// The main_header layout goes in as a footer. With a null adapter, that footer is the
		// list's only content, and it holds every section below.
		listView.addFooterView(headerView);
		listView.setAdapter(null);
		listView.setXListViewListener(this);
		bannerPager = (NewLooperPager) headerView
				.findViewById(R.id.main_banner_pagger);
		dotsLayout = (LinearLayout) headerView
				.findViewById(R.id.main_banner_dots);
		InnerGridView quickGridView = (InnerGridView) headerView
				.findViewById(R.id.main_quick_gridview);
		// All six adapters get the same full item list. The string passed here is assumed to make
		// each one show only the items of its type.
		quickAdapter = new MainQuickAdapter(getActivity(), "QUICK");
		quickGridView.setAdapter(quickAdapter);

		hotNewsFlipper = (ViewFlipper) headerView
				.findViewById(R.id.main_hotnews_flipper);

		InnerGridView pactGridView = (InnerGridView) headerView
				.findViewById(R.id.main_pact_gridview);
		pactAdapter = new MainQuickAdapter(getActivity(), "PACT");
		pactGridView.setAdapter(pactAdapter);

		InnerGridView toolGridView = (InnerGridView) headerView
				.findViewById(R.id.main_tool_gridview);
		toolAdapter = new MainQuickAdapter(getActivity(), "TOOL");
		toolGridView.setAdapter(toolAdapter);

		InnerGridView semGridView = (InnerGridView) headerView
				.findViewById(R.id.main_sem_gridview);
		semAdapter = new MainQuickAdapter(getActivity(), "SEM");
		semGridView.setAdapter(semAdapter);

		InnerGridView pointGridView = (InnerGridView) headerView
				.findViewById(R.id.main_point_gridview);
		pointAdapter = new MainQuickAdapter(getActivity(), "POINT");
		pointGridView.setAdapter(pointAdapter);

		InnerGridView cardGridView = (InnerGridView) headerView
				.findViewById(R.id.main_card_gridview);
		cardAdapter = new MainQuickAdapter(getActivity(), "CARDSHOW");
		cardGridView.setAdapter(cardAdapter);

		MainAreaHeaderView pointHeader = (MainAreaHeaderView) headerView.findViewById(R.id.main_area_header_point_main);
		Intent pointIntent = new Intent(getActivity(), PointsLifeActivity.class);
		// NEW_TASK is set because the "more" intents are created with the activity as context. The
		// header view starts them when its more link is tapped.
		pointIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pointHeader.setMoreIntent(pointIntent);

		MainAreaHeaderView cardHeader = (MainAreaHeaderView) headerView.findViewById(R.id.main_area_header_hotcard_main);
		Intent cardIntent = new Intent(getActivity(), OpenCardListActivity.class);
		cardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cardHeader.setMoreIntent(cardIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Parses the JSON and appends the parsed items after the local items. It then rebuilds the
	 * banner and ticker and pushes the combined list into all six grids.
	 */
	void applyData(String json) {
		ArrayList<MainQuickNewData> finalList = new ArrayList<MainQuickNewData>();
		try {
			List<MainQuickNewData> otherList = new Gson().fromJson(json,
					new MainQuickNewListType(this).getType());
			finalList.clear();
			finalList.addAll(mainItems);
			finalList.addAll(otherList);
		} catch (Exception e) {
			return;
		}
		ArrayList<MainQuickNewData> banners = new ArrayList<MainQuickNewData>();
		ArrayList<MainQuickNewData> hotNews = new ArrayList<MainQuickNewData>();
		// An item is matched against both types independently. The full list, banners and hot
		// messages included, still goes to every grid adapter.
		for (MainQuickNewData temp : finalList) {
			if ("BANNER".equals(temp.getType())) {
				banners.add(temp);
			}
			if ("HOTMSG".equals(temp.getType())) {
				hotNews.add(temp);
			}
		}
		setupBanner(banners);
		setupHotNews(hotNews);
		quickAdapter.setData(finalList);
		quickAdapter.notifyDataSetChanged();
		pactAdapter.setData(finalList);
		pactAdapter.notifyDataSetChanged();
		toolAdapter.setData(finalList);
		toolAdapter.notifyDataSetChanged();
		semAdapter.setData(finalList);
		semAdapter.notifyDataSetChanged();
		pointAdapter.setData(finalList);
		pointAdapter.notifyDataSetChanged();
		cardAdapter.setData(finalList);
		cardAdapter.notifyDataSetChanged();
		// The cache is written only after a successful parse. The built-in string can also be
		// saved here on first use.
		AppConfig.getInstance(getActivity()).setLatestMainData(json);
	}

	/**
	 * An empty banner list, or a fragment that is no longer attached, leaves the current banner
	 * and dots as they are.
	 */
	private void setupBanner(ArrayList<MainQuickNewData> banners) {
		if (banners == null || banners.size() < 1)
			return;
		if (!isAdded())
			return;

		// Drops everything queued on the shared handler before the pager is rebuilt. That includes
		// messages posted by the push bind request.
		handler.removeCallbacksAndMessages(null);
		// Five density-independent pixels of gap. At a density of 2.0 this is 10 px, added as left
		// padding on every dot after the first.
		int px = (int) (5 * getResources().getDisplayMetrics().density);
		dotsLayout.removeAllViews();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			if (i == 0) {
				imageView.setImageResource(R.drawable.guide_pot_sel);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				imageView.setImageResource(R.drawable.guide_pot_nor);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setPadding(px, 0, 0, 0);
			}
			dotsLayout.addView(imageView);
		}

		// A single dot is hidden, because one banner has nothing to page through.
		if (dotsLayout.getChildCount() <= 1) {
			dotsLayout.setVisibility(View.GONE);
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
		}
		bannerAdapter = new MainBannerPagerAdapter(LayoutInflater
				.from(getActivity()));
		bannerAdapter.setBanners(banners);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.startLoop();
		// The page listener, which is assumed to move the selected dot, is attached only when
		// there is more than one page.
		if (bannerAdapter.getCount() > 1)
			bannerPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	private void setupHotNews(ArrayList<MainQuickNewData> hotNews) {
		// Clears the old entries first, so a refresh replaces the ticker's contents and does not
		// add to them.
		hotNewsFlipper.removeAllViews();
		for (MainQuickNewData temp : hotNews) {
			TextView hotnewsItemTxt = (TextView) LayoutInflater.from(
					getActivity()).inflate(R.layout.hotnews_item, null);
			// The title is wrapped in brackets and placed before the subtitle, and only the
			// bracketed part is colored.
			setHotNewsText(hotnewsItemTxt, "", temp.getSubTitle(),
					"【" + temp.getTitle() + "】", R.color.text_red);
			hotnewsItemTxt.setOnClickListener(new MainQuickClickListener(this, temp));
			hotNewsFlipper.addView(hotnewsItemTxt);
		}
	}

	@Override
	public void setActive(boolean isActive) {
	}

	@Override
	public void onClick(View v) {
		// The same intent object is completed per case, and NEW_TASK is set for both targets.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (v.getId()) {
			case R.id.main_citylocation:
				intent.setClass(getActivity(), CityPickerActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.main_search:
				intent.setClass(getActivity(), SearchActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. The activity is still attached during
		// onDestroy, so getActivity works here.
		if (cityReceiver != null) {
			getActivity().unregisterReceiver(cityReceiver);
		}
		if (locationClient != null) {
			// Stops any fix still in progress and then releases the client. Results can then no
			// longer reach a destroyed fragment.
			locationClient.stopLocation();
			locationClient.onDestroy();
		}

	}

	/**
	 * Offers to switch to the city found for the given ad code. When the code is unknown to the
	 * city table, nothing is shown.
	 */
	void showCityChangeDialog(String adCode) {
		// The message names the GPS city stored in AppConfig, not the one looked up from adCode.
		String curCity = AppConfig.getInstance(getActivity())
				.getCityNameGps();
		City city = cityManager.getCityByAdCode(adCode);
		if (city != null) {
			PopDialog.PopDialogBuilder popDialogBuilder=new PopDialog.PopDialogBuilder(getActivity());
			popDialogBuilder.setTitle("提示");
			popDialogBuilder.setMessage("检测到您当前定位城市为"+curCity+",是否切换?");
			popDialogBuilder.setConfirmButton("切换", new CityChooseClickListener(this, city, adCode));
			popDialogBuilder.setCancelButton("取消", new MainDialogDismissListener(this));
			// The builder is set up on every call, but only the first built dialog is kept. The
			// confirm listener therefore stays bound to the city and adCode of that first call.
			if(cityDialog==null){
				cityDialog=popDialogBuilder.create();
				cityDialog.setCanceledOnTouchOutside(true);
			}
			if(!cityDialog.isShowing()){
				cityDialog.show();
			}
		}
	}

	/**
	 * Runs after a city change. It reloads the home data, resends the new city code to the
	 * installation and updates the label.
	 */
	private void refreshCity() {
		listView.startRefresh();
		uploadInstallation(getActivity());
		cityText.setText(AppConfig.getInstance(getActivity()).getCityName());
	}

	private void loadDefaultData() {
		// The quick loop runs over picIds.length. With three icons, only the first three titles,
		// action types and params are used.
		int[] picIds = { R.drawable.main_quick_applycard,
				R.drawable.main_quick_bill, R.drawable.main_quick_sale };
		String[] titles = { "要办卡", "查账单", "享优惠", "测试" };
		String[] actionTypes = { "99998", "99998", "14", "0" };
		String[] param01s = { "1", "2", "", "http://t2015.promo.example/activity/ozb/ww.html" };
		for (int i = 0; i < picIds.length; i++) {
			MainQuickNewData next = new MainQuickNewData();
			next.setType("QUICK");
			// This prefix plus the drawable id marks the picture as a local resource rather than a
			// URL. The adapter is assumed to tell the two apart by it.
			next.setPicUrl("RALBEMEX.LOCAL.IMG" + picIds[i]);
			next.setTitle(titles[i]);
			next.setActionType(actionTypes[i]);
			next.setParam01(param01s[i]);
			mainItems.add(next);
		}

		int[] toolPicIds = { R.drawable.main_tool_1004,
				R.drawable.main_tool_1001, R.drawable.main_tool_1006,
				R.drawable.main_tool_9999 };
		String[] toolTitles = { "查征信", "算房贷", "算分期", "更多" };
		String[] toolActionTypes = { "19", "19", "19", "18" };
		String[] toolParam01s = { "1004", "1001", "1006", "" };
		for (int i = 0; i < toolPicIds.length; i++) {
			MainQuickNewData next = new MainQuickNewData();
			next.setType("TOOL");
			next.setPicUrl("RALBEMEX.LOCAL.IMG" + toolPicIds[i]);
			next.setTitle(toolTitles[i]);
			next.setActionType(toolActionTypes[i]);
			next.setParam01(toolParam01s[i]);
			mainItems.add(next);
		}
		defaultDataJson = "[{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/c5cd5fb3-e042-467f-9d4c-a9a2aefa.png\",\"actionType\":\"0\",\"subTitle\":\"信用卡英雄之战\",\"param01\":\"http://www.cardapp.example/5/ccard/\",\"param02\":\"\",\"type\":\"BANNER\",\"title\":\"信用卡英雄之战\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/da878bf7-4867-42fd-b494-c08f013b.jpg\",\"actionType\":\"8\",\"subTitle\":\"尊享众多商户优惠\",\"param01\":\"3355\",\"param02\":\"16\",\"type\":\"CARDSHOW\",\"title\":\"交通银行标准金卡\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/3af6ee3c-e9ee-4a49-a363-71748273.jpg\",\"actionType\":\"8\",\"subTitle\":\"卡面随心选 权益自由定\",\"param01\":\"5945\",\"param02\":\"7\",\"type\":\"CARDSHOW\",\"title\":\"平安银行由你卡\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/6120d9a9-a8b5-420f-a68d-634d6678.jpg\",\"actionType\":\"8\",\"subTitle\":\"IMAX五折观影 网购双倍积分\",\"param01\":\"3356\",\"param02\":\"2\",\"type\":\"CARDSHOW\",\"title\":\"中信银行i白金卡\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/4f7e1bce-99fa-4c48-a371-c1e4e85f.jpg\",\"actionType\":\"8\",\"subTitle\":\"首刷赠10万积分\",\"param01\":\"3539\",\"param02\":\"3\",\"type\":\"CARDSHOW\",\"title\":\"光大银行“福”IC金卡\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/13/52528b47-5996-45a5-81a1-ba6e02df.jpg\",\"actionType\":\"8\",\"subTitle\":\"周一到周日优惠享不停\",\"param01\":\"3669\",\"param02\":\"11\",\"type\":\"CARDSHOW\",\"title\":\"民生银行in金卡\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/13/4a05c3a5-75bb-4050-a0e9-cab87eda.jpg\",\"actionType\":\"8\",\"subTitle\":\"200万航意险\",\"param01\":\"3587\",\"param02\":\"10\",\"type\":\"CARDSHOW\",\"title\":\"兴业银行银联标准金卡\"},{\"picUrl\":\"\",\"actionType\":\"9\",\"subTitle\":\"光大携屈臣氏，满200减50\",\"param01\":\"3\",\"param02\":\"0\",\"type\":\"HOTMSG\",\"title\":\"立减\"},{\"picUrl\":\"\",\"actionType\":\"4\",\"subTitle\":\"夏日疯狂低价，清凉上市\",\"param01\":\"0\",\"param02\":\"0\",\"type\":\"HOTMSG\",\"title\":\"特惠\"},{\"picUrl\":\"\",\"actionType\":\"8\",\"subTitle\":\"卡面权益统统由你定\",\"param01\":\"5945\",\"param02\":\"0\",\"type\":\"HOTMSG\",\"title\":\"个性\"},{\"picUrl\":\"\",\"actionType\":\"0\",\"subTitle\":\"极速贷款，3步搞定\",\"param01\":\"https://openapi.haodai.com/h5tuiguang/aff?ref=hd_11012764&sid=hsk02toutiao\",\"param02\":\"0\",\"type\":\"HOTMSG\",\"title\":\"急用钱\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/12/103baaad-9156-41b9-8d5a-769f10da.png\",\"actionType\":\"0\",\"subTitle\":\"认识信用卡，从这里开始\",\"param01\":\"http://www.cardapp.example/h5/1152.html\",\"param02\":\"\",\"type\":\"PACT\",\"title\":\"认识信用卡，从这里开始\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/71144ea2-5325-4e3a-a1e7-6c1f8b41.png\",\"actionType\":\"0\",\"subTitle\":\"房贷利率下降了，你还买房么？\",\"param01\":\"http://www.cardapp.example/h5/1148.html\",\"param02\":\"\",\"type\":\"PACT\",\"title\":\"房贷利率下降了，你还买房么？\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/f44e1c18-e36c-4627-b06f-41c8c5ce.png\",\"actionType\":\"0\",\"subTitle\":\"超市特惠 粽享低价\",\"param01\":\"http://www.cardapp.example/h5/1149.html\",\"param02\":\"\",\"type\":\"PACT\",\"title\":\"超市特惠 粽享低价\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/8/d19b5374-fcf9-46ed-9d50-2798b876.png\",\"actionType\":\"0\",\"subTitle\":\"贷款\",\"param01\":\"https://openapi.haodai.com/h5tuiguang/aff?ref=hd_11012764&sid=hsk02toutiao\",\"param02\":\"\",\"type\":\"QUICK\",\"title\":\"贷款\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/12/7f83873a-863e-4499-872f-50fa344f.png\",\"actionType\":\"0\",\"subTitle\":\"夏日肌肤大作战\",\"param01\":\"http://www.cardapp.example/h5/1153.html\",\"param02\":\"0\",\"type\":\"SEM\",\"title\":\"夏日肌肤大作战\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/13/555c4477-7d51-4ca5-9a26-20760436.png\",\"actionType\":\"0\",\"subTitle\":\"吃货来看，今日特价\",\"param01\":\"http://www.cardapp.example/h5/1155.html\",\"param02\":\"0\",\"type\":\"SEM\",\"title\":\"吃货来看，今日特价\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/12/5dd6d7a8-b0b4-46fa-a544-93ea6dee.png\",\"actionType\":\"0\",\"subTitle\":\"油价四连涨\",\"param01\":\"http://www.cardapp.example/h5/1151.html\",\"param02\":\"0\",\"type\":\"SEM\",\"title\":\"油价四连涨\"},{\"picUrl\":\"http://shop.img.cardapp.example/imgs/business/2016/5/13/992e9898-0e2c-48ee-8fc7-f6b41f97.png\",\"actionType\":\"0\",\"subTitle\":\"网购白菜价，还有满减和打折\",\"param01\":\"http://www.cardapp.example/h5/1150.html\",\"param02\":\"0\",\"type\":\"SEM\",\"title\":\"网购白菜价，还有满减和打折\"},{\"picUrl\":\"http://thmb2.jkimg.net/cms_jfmall/goodsimg/cms/file/2016_2_2/APP_1454393449937_180_180.jpg\",\"actionType\":\"13\",\"subTitle\":\"平安银行1积分\",\"param01\":\"45077\",\"param02\":\"\",\"type\":\"POINT\",\"title\":\"网易 飞机票20元红包\"},{\"picUrl\":\"http://shop.cgbchina.com.cn//eshop/goods/03150918093813348618/images/03150918093813348618-1.jpg\",\"actionType\":\"13\",\"subTitle\":\"广发银行20积分起\",\"param01\":\"1027\",\"param02\":\"\",\"type\":\"POINT\",\"title\":\"网易小时代（官方游戏）道具礼包\"},{\"picUrl\":\"http://jfimg3.ccb.com/operation/JF1460079535472.jpg\",\"actionType\":\"13\",\"subTitle\":\"建设银行66\",\"param01\":\"55524\",\"param02\":\"\",\"type\":\"POINT\",\"title\":\"滴滴出行 快车2元代金券\"}]";
	}

	private void fetchData() {
		// Without a network connection, only a toast is shown and no request is sent.
		if (!Utility.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			HashMap<String, String> headers = CommonParams.buildCommonParams(getActivity());
			String requestUrl = AppConfig.getInstance(getActivity())
					.getHomePageUrl();
			// The request runs asynchronously. MainStringCallback holds this fragment so that it
			// can deliver the response back to it.
			new ApiRequest.Builder().setUrl(requestUrl).setHeaders(headers).enqueue(new MainStringCallback(this));
		}
	}
	
	/**
	 * 更新LeanCloud Installation
	 * 
	 * @param context
	 * @return: void
	 */
	private void uploadInstallation(final Context context) {
		// Skipped entirely when offline. It runs again on the next onCreate or city change.
		if (!Utility.isNetworkAvailable(context)) {
			return;
		}
		try {
			AppConfig appConfig = AppConfig.getInstance(context);
			// 城市
			String city = appConfig.getCityCode();
			AVInstallation installation = AVInstallation
					.getCurrentInstallation();
			// An empty city code leaves whatever city the installation already had.
			if (!TextUtils.isEmpty(city))
				installation.put("city", city);
			// 银行
			String userBank = appConfig.getUserBank();
			// Banks are stored joined by "#". For example, "A#B" becomes ["A", "B"]. An empty
			// value stores an empty list, which clears any earlier banks.
			if (TextUtils.isEmpty(userBank)) {
				installation.put("banks", new ArrayList<String>());
			} else {
				installation.put("banks", Arrays.asList(userBank.split("#")));
			}

			// The save callback gets the installation so that it can act on the result, for
			// example by passing its id to bindLeanCloudId.
			installation.saveInBackground(new InstallationSaveCallback(this, installation));
		} catch (Exception e) {
		}
	}


	/**
	 * 同步到服务器
	 *
	 * @param leanCloudId
	 */
	final void bindLeanCloudId(String leanCloudId) {
		// Only one bind request is in flight at a time. A call that arrives while one is running
		// is ignored.
		if (bindRequest == null || !bindRequest.isRunning()) {
			String requestUrl = AppConfig.getInstance(getActivity()).getLeanCloudUserBindUrl();
			// The request reports back through the shared handler, which holds this fragment.
			bindRequest = new PushRegisterRequest(getActivity(), handler, requestUrl,
					leanCloudId);
			bindRequest.start();
		}
	}

	/**
	 * 显示Toast
	 *
	 * @param content
	 */
	final void showToast(String content){
		// Guards against async callbacks that arrive after the fragment has been detached, when
		// getActivity may be null.
		if(isAdded())
			Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * A field initializer, so the handler exists before onCreate and is ready for setupBanner and
	 * bindLeanCloudId.
	 */
	Handler handler = new MainHandler(this);


	/**
	 * 设置快讯Span
	 * 
	 * @param hotnewsItemTxt
	 * @param prefix
	 * @param content
	 * @param tag
	 * @param color
	 * @return: void
	 */
	private void setHotNewsText(TextView hotnewsItemTxt, String prefix,
			String content, String tag, int color) {
		// The text is prefix, then tag, then content. For example, a prefix of "" and the tag
		// "【X】" give a span from 0 to 3, which colors only the bracketed tag.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				prefix + tag + content);
		// 设置字体颜色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				getResources().getColor(color));
		// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the tag would also take the
		// color, while text inserted before it would not.
		spannableStringBuilder.setSpan(foregroundColorSpan, prefix.length(),
				prefix.length() + tag.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		hotnewsItemTxt.setText(spannableStringBuilder);
	}
}
